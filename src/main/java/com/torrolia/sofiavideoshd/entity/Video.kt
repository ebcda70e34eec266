/*
 * One stored video: its id, which keys the table, and its title.
 */
package com.torrolia.sofiavideoshd.entity

data class Video(val videoId: String, val title: String)
