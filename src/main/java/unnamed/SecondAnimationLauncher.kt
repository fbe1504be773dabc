/*
 * Runs a timed chain of overlay animations in a coroutine and picks the follow-up by a numeric
 * type. start launches the job and stores it in owner.secondAnimationJob. It slides the loading
 * container, then branches on type. Every branch swaps the loading container for the first toast,
 * slides llContainer left by the toast width and then right by its measured width. Each branch
 * then shows a second container or detaches the toast. Every animator created is added to
 * owner.animators. The helpers add a view only when it is detached and remove one only when it is
 * attached.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SecondAnimationLauncher(
    private val owner: FloatingActionBar,
    private val type: Int?
) {
    fun start(scope: CoroutineScope) {
        // The scope passed in decides which dispatcher runs the view and window calls below.
        owner.secondAnimationJob = scope.launch {
            val loadAni = ObjectAnimator.ofFloat(
                owner.loadingContainer,
                "translationX",
                CommonUtil.dip2px(owner.context, 30.0).toFloat()
            )
            owner.animators.add(loadAni)
            loadAni.duration = 500L
            loadAni.start()
            // Waits out the 500 ms loading slide before the type decides what follows.
            delay(500L)

            // A null type ends the job after the loading slide. Values outside 1–7 match no branch
            // and also do nothing more.
            val currentType = type ?: return@launch
            when (currentType) {
                1, 5 -> {
                    prepareLoading()

                    val closeAni = ObjectAnimator.ofFloat(
                        owner.llContainer,
                        "translationX",
                        -owner.firstToastContainer.layoutParams.width.toFloat()
                    )
                    closeAni.duration = 1000L
                    owner.animators.add(closeAni)
                    closeAni.start()
                    // The wait matches the 1000 ms duration, so the next slide starts only after
                    // this one finishes.
                    delay(1000L)

                    val overAni = ObjectAnimator.ofFloat(
                        owner.llContainer,
                        "translationX",
                        owner.llContainer.measuredWidth.toFloat()
                    )
                    overAni.duration = 500L
                    // The 2000 ms start delay plus the 500 ms duration come to 2500 ms, which is
                    // why the next delay is 2500.
                    overAni.startDelay = 2000L
                    owner.animators.add(overAni)
                    overAni.start()
                    delay(2500L)

                    if (!owner.secondOneFavorContainer.isAttachedToWindow) {
                        owner.windowManager.addView(owner.secondOneFavorContainer, owner.slideParams)
                    }
                    if (owner.firstToastContainer.isAttachedToWindow) {
                        owner.windowManager.removeViewImmediate(owner.firstToastContainer)
                    }

                    // Type 5 shows the second child of the FrameLayout at index 1 and hides the
                    // first; type 1 does the reverse. The cast throws if that child is not a
                    // FrameLayout.
                    if (currentType != 1) {
                        (owner.secondOneFavorContainer.getChildAt(1) as FrameLayout).getChildAt(0).visibility =
                            View.GONE
                        (owner.secondOneFavorContainer.getChildAt(1) as FrameLayout).getChildAt(1).visibility =
                            View.VISIBLE
                    } else {
                        (owner.secondOneFavorContainer.getChildAt(1) as FrameLayout).getChildAt(0).visibility =
                            View.VISIBLE
                        (owner.secondOneFavorContainer.getChildAt(1) as FrameLayout).getChildAt(1).visibility =
                            View.GONE
                    }
                    // Animating translationX to 0 brings the container back to its laid-out
                    // position from wherever its current offset is.
                    val secondOneFavorAni = ObjectAnimator.ofFloat(owner.secondOneFavorContainer, "translationX", 0.0f)
                    secondOneFavorAni.duration = 200L
                    owner.animators.add(secondOneFavorAni)
                    secondOneFavorAni.start()
                }
                3 -> {
                    prepareLoading()

                    val closeAni = ObjectAnimator.ofFloat(
                        owner.llContainer,
                        "translationX",
                        -owner.firstToastContainer.layoutParams.width.toFloat()
                    )
                    closeAni.duration = 1000L
                    owner.animators.add(closeAni)
                    closeAni.start()
                    delay(1000L)

                    val overAni = ObjectAnimator.ofFloat(
                        owner.llContainer,
                        "translationX",
                        owner.llContainer.measuredWidth.toFloat()
                    )
                    overAni.duration = 500L
                    overAni.startDelay = 2000L
                    owner.animators.add(overAni)
                    overAni.start()
                    delay(2500L)

                    showSecondContainer()
                }
                // These types use shorter slides, each with a 500 ms start delay plus a 500 ms
                // duration. That matches the 1000 ms waits.
                2, 4, 6 -> {
                    prepareLoading()
                    // Only this branch hides clickContainer.
                    owner.clickContainer.visibility = View.GONE

                    val closeAni = ObjectAnimator.ofFloat(
                        owner.llContainer,
                        "translationX",
                        -owner.firstToastContainer.layoutParams.width.toFloat()
                    )
                    closeAni.duration = 500L
                    closeAni.startDelay = 500L
                    owner.animators.add(closeAni)
                    closeAni.start()
                    delay(1000L)

                    val overAni = ObjectAnimator.ofFloat(
                        owner.llContainer,
                        "translationX",
                        owner.llContainer.measuredWidth.toFloat()
                    )
                    overAni.duration = 500L
                    overAni.startDelay = 500L
                    owner.animators.add(overAni)
                    overAni.start()
                    delay(1000L)

                    // The toast is detached here, so showSecondSimilarContainer does not remove it
                    // itself.
                    owner.windowManager.detachView(owner.firstToastContainer)
                    showSecondSimilarContainer()
                }
                // Same timing as types 2, 4 and 6, but no second container is shown afterwards.
                7 -> {
                    prepareLoading()

                    val closeAni = ObjectAnimator.ofFloat(
                        owner.llContainer,
                        "translationX",
                        -owner.firstToastContainer.layoutParams.width.toFloat()
                    )
                    closeAni.duration = 500L
                    closeAni.startDelay = 500L
                    owner.animators.add(closeAni)
                    closeAni.start()
                    delay(1000L)

                    val overAni = ObjectAnimator.ofFloat(
                        owner.llContainer,
                        "translationX",
                        owner.llContainer.measuredWidth.toFloat()
                    )
                    overAni.duration = 500L
                    overAni.startDelay = 500L
                    owner.animators.add(overAni)
                    overAni.start()
                    delay(1000L)

                    owner.windowManager.detachView(owner.firstToastContainer)
                }
            }
        }
    }

    /**
     * Puts the first toast on screen and takes the loading container off, checking attachment so a
     * repeated call neither double-adds nor removes a missing view.
     */
    private fun prepareLoading() {
        if (!owner.firstToastContainer.isAttachedToWindow) {
            owner.windowManager.addView(owner.firstToastContainer, owner.slideParams)
        }
        if (owner.loadingContainer.isAttachedToWindow) {
            owner.windowManager.removeViewImmediate(owner.loadingContainer)
        }
    }

    /**
     * The second container is added before the toast is removed, so one of them is attached at
     * every moment.
     */
    private fun showSecondContainer() {
        if (!owner.secondContainer.isAttachedToWindow) {
            owner.windowManager.addView(owner.secondContainer, owner.slideParams)
        }
        if (owner.firstToastContainer.isAttachedToWindow) {
            owner.windowManager.removeViewImmediate(owner.firstToastContainer)
        }

        val secondAni = ObjectAnimator.ofFloat(owner.secondContainer, "translationX", 0.0f)
        secondAni.duration = 200L
        secondAni.start()
        owner.animators.add(secondAni)
    }

    /**
     * Leaves firstToastContainer alone, since its only caller has already detached it.
     */
    private fun showSecondSimilarContainer() {
        if (!owner.secondSimilarContainer.isAttachedToWindow) {
            owner.windowManager.addView(owner.secondSimilarContainer, owner.slideParams)
        }
        val secondAni = ObjectAnimator.ofFloat(owner.secondSimilarContainer, "translationX", 0.0f)
        secondAni.duration = 500L
        secondAni.start()
        owner.animators.add(secondAni)
    }
}
