/*
 * Declares an empty repository interface that RepoImpl implements.
 */
package com.draleria.draleria.persistence

interface Repo {
}
