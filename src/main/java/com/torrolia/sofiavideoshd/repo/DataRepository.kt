package com.torrolia.sofiavideoshd.repo

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.torrolia.sofiavideoshd.entity.Video
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The stored videos: one SQLite table with a row per video id.
 */
class DataRepository @Inject constructor(@ApplicationContext context: Context) :
    SQLiteOpenHelper(context, "videos.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE video (videoId TEXT PRIMARY KEY NOT NULL, title TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Stores the video, replacing the row with the same id, so the same list can be inserted again.
     */
    suspend fun insert(video: Video) {
        withContext(Dispatchers.IO) {
            val values = ContentValues()
            values.put("videoId", video.videoId)
            values.put("title", video.title)
            writableDatabase.insertWithOnConflict("video", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    suspend fun getAll(): List<Video> = withContext(Dispatchers.IO) {
        readableDatabase.query("video", arrayOf("videoId", "title"), null, null, null, null, null).use {
            List(it.count) { _ -> it.moveToNext(); Video(it.getString(0), it.getString(1)) }
        }
    }
}
