/*
 * Shows a full-screen splash layout, hands a fixed list of video entries to the injected
 * repository, and after a two-second delay opens HomeActivity and closes itself. onCreate sets up
 * the window, inflates the layout and then calls getVideos, which both builds the list and
 * schedules the navigation. Each entry is inserted in its own coroutine on lifecycleScope, while
 * the navigation runs on a main-looper Handler. The two paths are independent, and neither waits
 * for the other. The Handler field is the only state that getVideos and onDestroy share: getVideos
 * posts to it and onDestroy clears it.
 */
package com.torrolia.sofiavideoshd

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.torrolia.sofiavideoshd.entity.Video
import com.torrolia.sofiavideoshd.repo.DataRepository
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Hilt injects the annotated fields during super.onCreate of the Hilt_SplashActivity base, which
 * itself extends AppCompatActivity as named in the annotation, so myRepository can be used only
 * after that call returns.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SplashActivity : Hilt_SplashActivity() {

    /**
     * Field injection needs a non-private lateinit var, and reading it before injection has run
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var myRepository: DataRepository

    /**
     * One handler is created per activity instance and bound to the main looper, so its callbacks
     * run on the UI thread, and onDestroy only clears work that this instance posted.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The order matters: super.onCreate first so injection is done, then the window flag and
     * layout, and only then getVideos, which reads myRepository.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing FLAG_FULLSCREEN as both the value and the mask sets that one bit and leaves
        // every other window flag as it was, which hides the status bar while this activity is
        // shown.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)

        // This runs on every onCreate, including when the activity is recreated after a
        // configuration change, so the whole list is inserted again and a fresh two-second timer
        // starts each time. What a repeated insert of an existing entry does is up to
        // DataRepository.
        getVideos()
    }

    /**
     * Builds the list in memory, starts one insert per entry and schedules the move to
     * HomeActivity, then returns at once without waiting for either.
     */
    private fun getVideos() {
        // The order of the add calls is the order in which insert coroutines are launched, not a
        // promise about the order in which the inserts finish.
        val list = arrayListOf<Video>()
        // Each Video is built from two strings, a short token first and a display title second.
        list.add(
            Video(
                "_IiRqqSsprg",
                "11 EASY CRAFT IDEAS | School Craft Idea/ DIY Craft/ School hacks/ Origami craft/paper mini gift idea"
            )
        )
        list.add(
            Video(
                "E10EtsY080c",
                "9 EASY CRAFT IDEAS || School Craft Idea || DIY Origami Craft || School hacks || Paper mini gift idea"
            )
        )

        list.add(
            Video(
                "QoVGGzkiN84",
                "How to make a paper pencil box | DIY paper pencil box idea /Easy Origami box tutorial / Origami"
            )
        )
        list.add(
            Video(
                "GXmtMAP1m_0",
                "Origami Paper Bag | How To Make Paper Bags with Handles | Origami Gift Bags | school hacks"
            )
        )
        list.add(
            Video(
                "FwxLCigeZZw",
                "How to draw Landscape /scenery of beautiful nature.. step by step"
            )
        )
        list.add(
            Video(
                "lpHXVM6ELwk",
                "DIY MINI PAPER CUP / Paper Crafts For School / Paper Craft / Easy origami paper cup / Origami"
            )
        )
        list.add(
            Video(
                "sJBfjpGzPTI",
                "How to make beautiful Rose Ring / How to make paper things /DIY paper rose ring / Paper craft ideas"
            )
        )
        list.add(
            Video(
                "zxDt1MjrM_Q",
                "DIY Unicorn paper craft / How to make unicorn school supplies /School hacks / Back to school"
            )
        )
        list.add(
            Video(
                "GFsNnAurVLA",
                "How To Make Paper gift bag? How To Make Paper Handbag / Origami Paper Bag Tutorial / School hacks"
            )
        )
        list.add(
            Video(
                "LGh8cYNtj14",
                "How to make easy paper watch /Origami paper Watch / Easy Origami / Paper watch / DIY /school craft"
            )
        )
        list.add(
            Video(
                "gFBSl3gLNow",
                "EASY CRAFT IDEAS || School Craft Idea || DIY Origami Craft || School hacks || Paper mini gift idea"
            )
        )
        list.add(
            Video(
                "Dsz9qIorjlc",
                "How to make a Paper Swing / DIY Miniature Swing Making at Home / Paper Crafts Idea /paper Swing /DIY"
            )
        )
        list.add(
            Video(
                "YuioViaoyR0",
                "how to make easy paper pencil box / handmade pencil box / easy to make/ paper craft/ school hacks"
            )
        )
        list.add(
            Video(
                "Nh07RRNrUPs",
                "OmgLoSteve - For Every Part Of You ( no copyright )"
            )
        )
        list.add(
            Video(
                "7dK6ZHnzCX8",
                "Sponsored by Diamond art club shop / Diamond art / how to Diamond paint"
            )
        )
        list.add(
            Video(
                "9EyT7Gxq2d4",
                "DIY cute laptop stationery \ud83d\udcbb / easy to make /paper craft /school hacks / diy stationery/ how to make"
            )
        )
        list.add(
            Video(
                "VjWL78mDBDY",
                "DIY paper Cinnamoroll Stationery / handmade cinnamoroll stationery /easy to make /School special DIY"
            )
        )
        list.add(
            Video(
                "OMhAEeMD4Co",
                "Easy paper craft/school paper craft/ handmade paper craft/ easy to make"
            )
        )
        list.add(
            Video(
                "BbuKhUFD_Qg",
                "DIY Kawaii washi tape with ipad / Handmade kawaii washi tape / how to make washi tape / Easy to make"
            )
        )
        list.add(
            Video(
                "j03gfX0h_CE",
                "DIY BLIND BOX / how to make Blind box/ easy to make/ Paper craft ideas"
            )
        )
        list.add(
            Video(
                "qTm5Q_4dQn8",
                "DIY School special item's/ handmade paper craft/easy to make/paper craft / school hacks"
            )
        )
        list.add(
            Video(
                "wLaPgbiMyso",
                "easy craft idea with clay / clay art \ud83c\udfa8 / polymer clay art / polymer clay tutorial / easy to make"
            )
        )
        list.add(
            Video(
                "EaDb6LYJAFo",
                "Stationery haul / Stationery unboxing / sticker book +washi tape / Sponsored by (Journalsay shop)"
            )
        )
        list.add(
            Video(
                "xuJ8vs6ytbI",
                "Diy scratch paper notebook / magic notebook / handmade scratch notebook / easy paper craft"
            )
        )
        list.add(
            Video(
                "ZHd_MvUcjkw",
                "DIY mini stamp set / how to make stamp set / handmade stamp set idea / easy to make / DIY BTS stamp"
            )
        )
        list.add(
            Video(
                "qs5acLmtX44",
                "DIY BLIND SQUISHY BAG / how to make Squishy bag / handmade squishy / easy to make/paper craft / DIY"
            )
        )
        list.add(
            Video(
                "R8hR_dCZy78",
                "how to make easy paper bag / handmade paper bag / DIY paper wallet / diy paper bag / easy to make"
            )
        )
        list.add(
            Video(
                "E07-xZhMDEo",
                "DIY kawaii Clay Ring set \ud83d\udc8d/ Handmade Ring set / how to make clay ring set / DIY / easy to make"
            )
        )
        list.add(
            Video(
                "Pv4JoO0YdjQ",
                "easy to make paper craft / how to make / school hacks / DIY/ handmade paper craft"
            )
        )
        list.add(
            Video(
                "EPJa-0vmCK8",
                "how to make kawaii sticker for journal /easy to make/handmade kawaii journal sticker/journal sticker"
            )
        )
        list.add(
            Video(
                "2fUSuYtxvwY",
                "how to make water dispenser \ud83d\udca6 / handmade water dispenser/ diy water dispenser/ easy to make / DIY"
            )
        )
        list.add(
            Video(
                "YkV27O10ZJ4",
                "BTS VS BLACKPINK Paper game book / how to make paper game book / DIY game book / BTS paper craft"
            )
        )
        list.add(
            Video(
                "eNhHe9MVJ3o",
                "DIY school items / handmade school items / paper craft / easy to make /How to make school craft"
            )
        )
        // This title is identical to the previous entry's and only the first argument differs, so
        // both remain separate list entries and both are passed to insert.
        list.add(
            Video(
                "RCn8Ua3p2QI",
                "DIY school items / handmade school items / paper craft / easy to make /How to make school craft"
            )
        )
        list.add(
            Video(
                "UI4o54ePmEQ",
                "how to make pencil box / handmade pencil box/ easy to make pencil box / pencil box easy tutorial"
            )
        )
        list.add(
            Video(
                "k7JRDS7obKg",
                "my new unboxing craft item / journal items unboxing / sticker unboxing / soft clay unboxing"
            )
        )
        list.add(
            Video(
                "MTcna_or1PU",
                "Diy cute mini messages craft / easy paper craft / diy /Tonni art and craft"
            )
        )
        list.add(
            Video(
                "-LPi5JFpi08",
                "5M Subscribers celebration with family and some of relatives \ud83d\udc95(5M pink heart's family Done\ud83e\udd73) \ud83d\udc95"
            )
        )
        list.add(
            Video(
                "qCbFcDHGt_w",
                "DIY sticker print machine / handmade printer machine at home / easy to make / Tonni art and craft"
            )
        )
        list.add(
            Video(
                "mRWkTuqyAC4",
                "how to make cute cat pen \ud83d\ude3a\ud83d\udd8a\ufe0f / handmade pen decoration /DIY pen /Cat pen easy to make /school craft"
            )
        )
        list.add(
            Video(
                "DjPpzu_jLZk",
                "(2nd part) DIY Lalafanfan PAPER DUCK /How to draw a duck Lalafafan and clothes / Tonni art and craft"
            )
        )
        list.add(
            Video(
                "pgb2TXmXLl4",
                "DIY paper Makeup kit / handmade paper makeup kit / easy to make / Makeup tutorial \ud83d\udc84DIY /paper craft"
            )
        )
        list.add(
            Video(
                "XnKmAsQsA8o",
                "4 DIY Notebook Binding Clips / handmade plastic cuffs for notebook / handmade Notebook Binding Clips"
            )
        )
        list.add(
            Video(
                "8o7t9bBJz4E",
                "How to make Sticker washi tape / handmade sticker washi tape /Diy Washi tape idea/ easy to make /DIY"
            )
        )
        list.add(
            Video(
                "i2MIy0bXlAU",
                "how to make sticker at home / handmade sticker for journal / DIY journal sticker / easy to make"
            )
        )
        list.add(
            Video(
                "GYh5YFx4pDQ",
                "how to make paper blender machine / handmade paper blender machine for juice / DIY blender machine"
            )
        )
        list.add(
            Video(
                "Du6eXo_ulXU",
                "DIY moving kawaii anime doll / HOW TO MAKE PAPER DOLL /Playing with handmade paper doll /Kawaii Doll"
            )
        )
        list.add(
            Video(
                "WccbqW4Eb1E",
                "How to make paper sticker dispenser / how to make sticker / DiY sticker / handmade sticker at home"
            )
        )
        list.add(
            Video(
                "ObzJiyHF0yA",
                "how to make squishy notebook / Handmade squishy notebook /easy to make / school craft special"
            )
        )
        list.add(
            Video(
                "v4C1g4MpRzA",
                "how to make paper Mini bags /mini bag set /handmade mini bag /DIY cute paper mini bags /easy to make"
            )
        )
        list.add(
            Video(
                "hGfV7WYYZ-Y",
                "DIY Lalafanfan PAPER DUCK / How to draw a duck Lalafafan and clothes / Tonni art and craft"
            )
        )
        list.add(
            Video(
                "nQI8Suojp-w",
                "DIY Mini candy dispenser Little yellow duck /Handmade candy dispenser /How to make candy dispenser"
            )
        )
        list.add(
            Video(
                "VXI0ZMnDcwE",
                "how to make paper file folder / handmade paper file folder /Diy paper file for school /easy to make"
            )
        )
        list.add(
            Video(
                "cHVlpSA3PTU",
                "handmade paper nail kit / DIY Paper Nails | Fun crafts to make at home / easy to make / paper craft"
            )
        )
        list.add(
            Video(
                "-MFzBWlPIng",
                "handmade paper lamp / DIY cute table lamp / Home Decor Craft /easy to make / Desk Decor Idea"
            )
        )
        list.add(
            Video(
                "V9p8NEy7KPo",
                "paper craft / Tonni Arts and Craft \u2665\ufe0f | Easy to Make | #arts#crafts | Decor ideas /Easy paper craft"
            )
        )
        list.add(
            Video(
                "Xe-C6YaI6zM",
                "how to make a kawaii gift box / handmade gift box idea / gift box idea /easy to make/paper craft"
            )
        )
        list.add(
            Video(
                "KBFx5h-RHoQ",
                "how to make notebook folder / handmade notebook folder at home /School craft special/easy to make"
            )
        )
        list.add(
            Video(
                "HIla_qTPuHk",
                "How to make 2022 Desk Calendar at home | DIY Calendar 2022 | Handmade Paper Calendar Ideas /craft"
            )
        )
        list.add(
            Video(
                "-_r0AMD9Ze8",
                "(part-2) How to Make Journal Set at Home / DIY JOURNAL SET /DIY Journal kit / DIY Journal Stationary"
            )
        )
        // The 60 entries produce 60 separate coroutines. An exception thrown by one insert is not
        // caught here, and because lifecycleScope uses a SupervisorJob it does not cancel the
        // sibling inserts.
        for (video in list) {
            // lifecycleScope runs on the main dispatcher and is cancelled when the activity is
            // destroyed. An insert still suspended when finish leads to onDestroy is therefore
            // cancelled at that suspension point and may not complete.
            lifecycleScope.launch {
                // This call starts on the main thread, and any move of the actual work to another
                // thread has to happen inside DataRepository.
                myRepository.insert(video)
            }
        }
        // The handler is tied to the main looper. The callback runs about 2000 ms after posting
        // whether or not the inserts are done or the activity is still in front, unless onDestroy
        // removes it first, as on rotation, where the new instance posts its own.
        handler.postDelayed({
            // An explicit Intent with no extra flags, so HomeActivity is started in the current
            // task above this activity.
            startActivity(Intent(this@SplashActivity,HomeActivity::class.java))
            // Removes the splash from the back stack, so pressing Back in HomeActivity does not
            // return here. It also ends this activity's lifecycle, which leads to onDestroy and
            // the cancellation of lifecycleScope.
            finish()
        },2000)
    }

    /**
     * Runs both after finish and when the system destroys the instance for recreation, so cleanup
     * here covers both exits.
     */
    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler, so a timer
        // posted by this instance cannot open HomeActivity after the instance is gone. The insert
        // coroutines are not affected by this call and are ended by the lifecycle instead.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
