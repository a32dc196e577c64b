/*
 * Implements Repo with no members, exposing an injected Prefs instance.
 */
package com.draleria.draleria.persistence

import com.draleria.draleria.persistence.prefs.Prefs

import javax.inject.Inject

class RepoImpl @Inject constructor(
    val prefs: Prefs
) : Repo {

}
