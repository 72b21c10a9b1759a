/*
 * Shows a four-page swipeable guide to the weather widgets, with a dots indicator, previous and
 * next buttons, a settings shortcut and a text area for the current page. onViewCreated fills the
 * title and description lists, sets up the ViewPager listener and the buttons, and then renders
 * page 0. Every page change, whether from a swipe or from a button, runs through onPageSelected.
 * That callback keeps currentPage, the dots, the text and the button states in step. The value 3
 * marks the last page throughout and must match the four strings loaded and the four dots set up.
 */
package ui.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.analytics.FirebaseEvents
import app.analytics.WidgetGuideEvent
import app.core.StringRes
import app.notifications.WeatherUtils
import app.settings.WeatherWidgetSettingsFragment
import app.ui.base.BaseFragment
import app.ui.binding.WidgetGuideBinding
import app.util.AqiParser
import ir.zenvedor.havashenasi.ui.main.MainActivity

class WidgetGuideFragment : BaseFragment(), View.OnClickListener {
    companion object {
        val factory = Factory()
    }
    /**
     * Builds the fragment with an empty arguments bundle; nothing in this class reads the
     * arguments.
     */
    class Factory {
        fun create(): WidgetGuideFragment {
            val args = Bundle()
            val fragment = WidgetGuideFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getScreenName(): String {
        return "widgetGuide"
    }

    private lateinit var binding: WidgetGuideBinding
    /**
     * Index of the page on screen, from 0 to 3. Both onPageSelected and the previous/next buttons
     * change it, and the buttons change it before they move the pager.
     */
    private var currentPage = 0
    /**
     * Filled in page order in onViewCreated; showPage reads the same index from titles and
     * descriptions, so both lists must have an entry for every page.
     */
    private val titles = ArrayList<String>()
    private val descriptions = ArrayList<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WidgetGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titles.add(fragmentContext.getString(StringRes.widgetGuideTitle1))
        titles.add(fragmentContext.getString(StringRes.widgetGuideTitle2))
        titles.add(fragmentContext.getString(StringRes.widgetGuideTitle3))
        titles.add(fragmentContext.getString(StringRes.widgetGuideTitle4))

        descriptions.add(fragmentContext.getString(StringRes.widgetGuideDescription1))
        descriptions.add(fragmentContext.getString(StringRes.widgetGuideDescription2))
        descriptions.add(fragmentContext.getString(StringRes.widgetGuideDescription3))
        descriptions.add(fragmentContext.getString(StringRes.widgetGuideDescription4))

        binding.viewPager.adapter = WidgetGuidePagerAdapter(requireContext())
        // One dot per guide page; setStatusDots later highlights the dot at index currentPage.
        binding.dotsIndicator.setDotCount(requireContext(), 4)

        // Setting viewPager.currentItem from the buttons also fires this callback when the page
        // actually changes, so a button press logs its own event and the slide event.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                FirebaseEvents.logClick(WidgetGuideEvent.WEATHER_WIDGETS_GUIDE_SLIDE)
                currentPage = position
                binding.dotsIndicator.setStatusDots(currentPage)
                this@WidgetGuideFragment.showPage(position)

                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift on page 0.
                binding.previousButton.visibility = if (currentPage > 0) View.VISIBLE else View.INVISIBLE
                // The fourth page is the last one
                if (currentPage == 3) {
                    binding.nextButtonLabel.text = getString(StringRes.okGotIt)
                    binding.lastPageView.visibility = View.VISIBLE
                } else {
                    binding.lastPageView.visibility = View.GONE
                    binding.nextButtonLabel.text = getString(StringRes.next)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it)  }
        binding.settingsButton.setOnClickListener(this@WidgetGuideFragment)
        binding.previousButton.setOnClickListener(this@WidgetGuideFragment)
        binding.nextButton.setOnClickListener(this@WidgetGuideFragment)

        // onPageSelected does not fire for the page shown at start, so the first page's text is
        // rendered here directly.
        showPage(0)
    }
    private fun onBackClicked(view: View) {
        FirebaseEvents.logClick(WidgetGuideEvent.WEATHER_WIDGETS_GUIDE_BACK)
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun showPage(page: Int) {
        // Puts the description in bold ahead of the title in one HTML string; for page 1 this
        // renders descriptions[1] in bold, then a space, then titles[1].
        binding.descriptionText.text = AqiParser.parse("<b>${descriptions[page]}</b> ${titles[page]}")
    }

    override fun onClick(v: View) {
        // When WeatherUtils.isClickAllowed() returns false, the click is dropped before any branch
        // runs or logs.
        if (!WeatherUtils.isClickAllowed()) return
        when (v.id) {
            binding.settingsButton.id -> {
                FirebaseEvents.logClick(WidgetGuideEvent.WEATHER_WIDGETS_GUIDE_SETTINGS)

                val activity = activity
                // Only a MainActivity host opens the settings screen; under any other activity the
                // click only logs the event.
                if (activity is MainActivity) {
                    activity.addFragment(WeatherWidgetSettingsFragment.newInstance())
                }
            }
            binding.previousButton.id -> {
                FirebaseEvents.logClick(WidgetGuideEvent.WEATHER_WIDGETS_GUIDE_PREVIOUS)
                if (currentPage > 0) {
                    currentPage--
                    binding.viewPager.currentItem = currentPage
                }
            }
            binding.nextButton.id -> {
                // On pages 0 to 2 the button advances one page. On page 3 it acts as the "OK, got
                // it" action and leaves the guide through the back dispatcher. For example, with
                // currentPage 3 it logs OK_GOT_IT and pops back.
                if (currentPage < 3) {
                    currentPage++
                    binding.viewPager.currentItem = currentPage
                    FirebaseEvents.logClick(WidgetGuideEvent.WEATHER_WIDGETS_GUIDE_NEXT)
                } else {
                    FirebaseEvents.logClick(WidgetGuideEvent.WEATHER_WIDGETS_GUIDE_OK_GOT_IT)
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }


    }


}
