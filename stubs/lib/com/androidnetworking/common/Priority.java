// Stand-in for Fast Android Networking's Priority (not served here): a request's priority, as the
// project names it; the stand-in runs requests as they come.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
