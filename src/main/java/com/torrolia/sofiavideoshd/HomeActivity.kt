package com.torrolia.sofiavideoshd

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.torrolia.sofiavideoshd.repo.DataRepository
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Lists the titles of the stored videos. Its window is its own, so the status bar and the action bar
 * show here.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class HomeActivity : Hilt_HomeActivity() {

    @Inject
    lateinit var myRepository: DataRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        lifecycleScope.launch {
            val titles = myRepository.getAll().map { it.title }
            findViewById<ListView>(R.id.videos)!!.adapter =
                ArrayAdapter(this@HomeActivity, android.R.layout.simple_list_item_1, titles)
        }
    }
}
