/*
 * Shows a loading screen whose percentage text rises with the time elapsed since the fragment was
 * constructed, then opens PreviewActivity and finishes the host activity. onActivityCreated runs
 * the runnable once directly, and from then on it re-posts itself on progress_text every 100 ms
 * until duration has passed.
 */
package fm.castbox.theme.playback.control.panel

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import fm.castbox.theme.lib.core.BaseFragment
import kotlinx.android.synthetic.main.fragment_loading.*

class LoadingFragment : BaseFragment() {
    private val startTime: Long = System.currentTimeMillis()

    private var progressRunnable: Runnable = object : Runnable {
        override fun run() {
            // Ends the loop without re-posting once the host activity is gone or finishing.
            if (activity == null || activity!!.isFinishing()) {
                return
            }

            val now = System.currentTimeMillis()
            // For example, 500 ms into the 2000 ms duration gives 500 / 2000 * 100 = 25. At 2000
            // ms or more this reaches 100 and takes the branch below.
            val progress = ((now - startTime).toFloat() / duration * 100.0f).toInt()
            if (progress >= 100) {
                val intent = Intent(context, PreviewActivity::class.java)
                startActivity(intent)
                activity?.finish()
            } else {
                progress_text.text = String.format("  %2d%%", progress)
                progress_text.postDelayed(this, 100L)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_loading
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        progressRunnable.run()

        (loading.drawable as AnimationDrawable).start()
    }

    companion object {
        private var duration = 2000L
    }
}
