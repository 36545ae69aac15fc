/*
 * Binds a settings screen to the activity-scoped SettingsViewModel in both directions. Click
 * listeners on toggle-button groups turn the tapped view's String tag into an enum constant and
 * write it through a put call. LiveData observers push stored values back by selecting the child
 * whose name matches. A tag of "icon" never writes a setting, and some groups show an info dialog
 * for it instead. Battery choices and battery values run startBatteryServiceIfNeeded, which either
 * starts work through BatteryHelper or cancels the unique work "batteryWorker"; always-on and
 * persistent-service alerts can be silenced per key through SharedPreferences.
 */
package com.bravalia.photowear.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.work.WorkManager
import com.bravalia.common.Utils
import com.bravalia.photowear.ColorPickerDialog
import com.bravalia.photowear.ColorPickerDialogListener
import com.bravalia.photowear.R
import com.bravalia.photowear.databinding.FragMainSettingsBinding
import com.bravalia.photowear.iap.IapHelper
import com.bravalia.photowear.model.PhotoWearModel
import com.bravalia.photowear.service.BatteryHelper
import com.bravalia.photowear.viewmodel.SettingsViewModel
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.PeerSdkType
import kotlinx.coroutines.launch
import logcat.logcat
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Built with a layout id, but onCreateView below inflates the view binding itself and returns its
 * root, so that view is the one shown.
 */
class FragMainSettings : Fragment(R.layout.frag_main_settings) {

    /**
     * Assigned in onCreateView; every listener and observer reads it, so touching it before that
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragMainSettingsBinding
    /**
     * Most recent always-on alert, kept so the next alert can replace it and onDestroy can close
     * it; null until the first alert is built.
     */
    private var alwaysOnDialog: AlertDialog? = null

    /**
     * Koin's sharedViewModel resolves the ViewModel from the hosting activity, so other fragments
     * of the same activity read and write the same settings state.
     */
    internal val settingsViewModel: SettingsViewModel by sharedViewModel()

    /**
     * Most recent persistent-service alert, handled the same way as alwaysOnDialog.
     */
    private var persistentServiceDialog: AlertDialog? = null

    /**
     * Supplies hasPro for the battery-service check and hasProFlow, which shows or hides the
     * upsell button and overlay.
     */
    private val iapHelper: IapHelper by inject()

    /**
     * Its activePeerType picks the Tizen-specific layout below and the image shown in the
     * always-on alert.
     */
    private val watchClient: WatchClientManager by inject()

    /**
     * Clock styles that disable the middle button of the display position group; any style not
     * listed re-enables it.
     */
    private val middleButtonStyles = listOf(
        PhotoWearModel.Clock.ClockStyle.STACKED,
        PhotoWearModel.Clock.ClockStyle.CENTRAL,
        PhotoWearModel.Clock.ClockStyle.HANDS
    )

    /**
     * Wires every toggle group, the opacity seekbar and the two upsell entry points; each group
     * listener receives the tapped child view, whose tag decides the action.
     */
    private fun initListeners() {
        binding.optionsAutoAdvanceToggleButtons.setOnClickListener { onAutoAdvanceClicked(it) }
        binding.optionsScreenLockToggleButtons.setOnClickListener { onScreenLockClicked(it) }
        binding.optionsDisplayPositionToggleButtons.setOnClickListener { onDisplayPositionClicked(it) }
        binding.optionsDateVisibilityToggleButtons.setOnClickListener { onDateVisibilityClicked(it) }
        binding.optionsShowSecondsTickerToggleButtons.setOnClickListener { onSecondsTickerClicked(it) }
        binding.options24hTimeToggleButtons.setOnClickListener { onTimeFormatClicked(it) }
        binding.optionsAmbientModeToggleButtons.setOnClickListener { onAmbientModeClicked(it) }
        binding.optionsBatteryDisplayModeToggleButtons.setOnClickListener { onBatteryDisplayClicked(it) }
        binding.optionsBatteryIndicatorToggleButtons.setOnClickListener { onBatteryIndicatorClicked(it) }
        binding.optionsActiveBatteryVisibilityToggleButtons.setOnClickListener { onActiveBatteryClicked(it) }
        binding.optionsAmbientBatteryVisibilityToggleButtons.setOnClickListener { onAmbientBatteryClicked(it) }
        binding.optionsActiveTimeToggleButtons.setOnClickListener { onActiveTimeoutClicked(it) }
        binding.optionsFontSizeToggleButtons.setOnClickListener { onFontSizeClicked(it) }
        // Only the end of a drag writes the opacity; progress changes during the drag write
        // nothing.
        binding.dateBubbleOpacitySeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Writes when no value is stored yet or the final position differs. Example: stored 40
            // and a drag ending at 40 does nothing; ending at 65 calls putDateBubbleOpacity(65),
            // and the opacity observer then finds progress already 65 and leaves it.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = seekBar.progress
                val bubbleOpacity = settingsViewModel.dateBubbleOpacity.value
                if (bubbleOpacity == null || progress != bubbleOpacity) {
                    settingsViewModel.putDateBubbleOpacity(progress)
                }
            }
        })
        binding.optionsClockstyleToggleButtons.setOnClickListener { onClockStyleClicked(it) }
        binding.optionsAmbientOutlineModeButtons.setOnClickListener { onAmbientOutlineClicked(it) }
        binding.optionsDateFormatToggleButtons.setOnClickListener { onDateFormatClicked(it) }
        binding.optionsFontToggleButtons.setOnClickListener { onFontSelectorClicked(it) }
        binding.optionsFontColorToggleButtons.setOnClickListener { onFontColorClicked(it) }
        binding.optionsSecondsColorToggleButtons.setOnClickListener { onSecondsColorClicked(it) }
        binding.getProButton.setOnClickListener { onProButtonClicked(it) }
        binding.transparentOverlay.setOnClickListener { onTransparentOverlayClicked(it) }
    }


    /**
     * Tag pattern shared by all handlers below: the tag must be a String, or the cast throws, and
     * unless it is "icon" it must equal a constant name of the target enum exactly, since valueOf
     * throws IllegalArgumentException on any other text. Here "icon" opens the auto-advance
     * explanation instead of writing a value.
     */
    private fun onAutoAdvanceClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag == "icon") {
            showInfoDialog(R.string.auto_advance_images,
                    R.string.auto_advance_images_message)
        } else {
            settingsViewModel.putGlobalAutoAdvance(
                    PhotoWearModel.Global.AutoAdvance.valueOf(tag))
        }
    }

    /**
     * Groups without an explanation dialog, like this one, simply ignore an "icon" tap.
     */
    private fun onScreenLockClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            settingsViewModel.putGlobalScreenLock(
                    PhotoWearModel.Global.ScreenLock.valueOf(tag))
        }
    }

    private fun onDisplayPositionClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            settingsViewModel.putDisplayPosition(
                    PhotoWearModel.DateTime.DisplayPosition.valueOf(tag))
        }
    }

    private fun onDateVisibilityClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            settingsViewModel.putDateVisibilityMode(PhotoWearModel.DateTime.DateVisibilityMode.valueOf(tag))
        }
    }


    private fun onSecondsTickerClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag == "icon") {
            showInfoDialog(R.string.seconds_ticker_title,
                    R.string.seconds_ticker_message)
        } else {
            settingsViewModel.putSecondsTicker(
                    PhotoWearModel.Clock.SecondsTicker.valueOf(tag))
        }
    }

    private fun onTimeFormatClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            settingsViewModel.putTimeFormat(
                    PhotoWearModel.DateTime.TimeFormat.valueOf(tag))
        }
    }

    private fun onAmbientModeClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag == "icon") {
            showInfoDialog(R.string.ambient_mode_title,
                    R.string.ambient_mode_message)
        } else {
            // Any mode other than NONE shows the always-on alert first, under its own
            // don't-show-again key; the chosen value is stored in every case.
            val value = PhotoWearModel.Photo.FullAmbientMode.valueOf(tag)
            if (value != PhotoWearModel.Photo.FullAmbientMode.NONE) {
                maybeShowAlwaysOnAlert("photowear.alwaysonalert.ambientphoto.dontshowagain")
            }
            settingsViewModel.putFullAmbientMode(value)
        }
    }

    private fun onBatteryDisplayClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            // The display mode is stored first, then the service check runs with the new display
            // mode and the stored active and ambient modes, where unset modes count as OFF.
            val newBatteryMode = PhotoWearModel.Battery.BatteryDisplay.valueOf(tag)
            settingsViewModel.putBatteryDisplayMode(newBatteryMode)
            val activeMode = settingsViewModel.activeBatteryMode.value ?: PhotoWearModel.Battery.BatteryMode.OFF
            val ambientMode = settingsViewModel.ambientBatteryMode.value ?: PhotoWearModel.Battery.BatteryMode.OFF
            // A true result means the service was started; only then does the persistent-service
            // alert appear, under the key for this setting.
            if (startBatteryServiceIfNeeded(newBatteryMode, activeMode, ambientMode)) {
                maybeShowPersistentServiceAlert("photowear.battservicealert.phone.dontshowagain")
            }
        }
    }

    private fun onBatteryIndicatorClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            settingsViewModel.putBatteryIndicatorMode(
                    PhotoWearModel.Battery.BatteryIndicator.valueOf(tag))
        }
    }

    private fun onActiveBatteryClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag == "icon") {
            showInfoDialog(R.string.active_mode_battery_title,
                    R.string.active_mode_battery_message)
        } else {
            // newMode is passed directly rather than re-read from activeBatteryMode, which need
            // not reflect the put yet; the other two modes are passed as stored, null included. If
            // the put reaches activeBatteryMode, its observer runs the same check again, but only
            // this call decides whether the alert shows.
            val newMode = PhotoWearModel.Battery.BatteryMode.valueOf(tag)
            settingsViewModel.putActiveBatteryMode(newMode)
            if (startBatteryServiceIfNeeded(
                            settingsViewModel.batteryDisplayMode.value, newMode, settingsViewModel.ambientBatteryMode.value)) {
                maybeShowPersistentServiceAlert("photowear.battservicealert.active.dontshowagain")
            }
        }
    }

    private fun onAmbientBatteryClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag == "icon") {
            showInfoDialog(R.string.ambient_mode_battery_title,
                    R.string.ambient_mode_battery_message)
        } else {
            // Mirror of the active case: the new ambient mode is passed directly, and the alert
            // uses its own ambient key, so opting out of one battery alert leaves the other two
            // active.
            val newMode = PhotoWearModel.Battery.BatteryMode.valueOf(tag)
            settingsViewModel.putAmbientBatteryMode(newMode)
            if (startBatteryServiceIfNeeded(
                            settingsViewModel.batteryDisplayMode.value, settingsViewModel.activeBatteryMode.value, newMode)) {
                maybeShowPersistentServiceAlert("photowear.battservicealert.ambient.dontshowagain")
            }
        }
    }

    private fun onActiveTimeoutClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag == "icon") {
            showInfoDialog(R.string.set_active_time_title,
                    R.string.set_active_time_message)
        } else {
            settingsViewModel.putActiveTimeout(
                    PhotoWearModel.Clock.Timeout.valueOf(tag))
        }
    }

    private fun onFontSizeClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            settingsViewModel.putFontSize(
                    PhotoWearModel.Font.FontSize.valueOf(tag))
        }
    }

    private fun onClockStyleClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            val newStyle = PhotoWearModel.Clock.ClockStyle.valueOf(tag)
            settingsViewModel.putClockStyle(newStyle)
        }
    }

    private fun onAmbientOutlineClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            val newMode = PhotoWearModel.Font.AmbientOutlineMode.valueOf(tag)
            settingsViewModel.putAmbientOutlineMode(newMode)
        }
    }

    private fun onDateFormatClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            val dateFormat = PhotoWearModel.DateTime.DateFormat.valueOf(tag)
            settingsViewModel.putDateFormat(dateFormat)
        }
    }

    private fun onFontSelectorClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            settingsViewModel.putFontSelector(PhotoWearModel.Font.FontSelector.valueOf(tag))
        }
    }

    /**
     * Fixed colors are written straight to the selector. The SELECT tag instead opens a color
     * picker and first keeps the old value and selector, so a dialog closed without a new color
     * can revert.
     */
    private fun onFontColorClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            if (tag == PhotoWearModel.Font.FontColor.SELECT.name) {
                // Snapshot taken before the selector switches to SELECT, so the dismissal callback
                // compares against the color in effect when the picker opened; missing values
                // default to white.
                val lastColor = settingsViewModel.fontColorValue.value ?: Color.WHITE
                val lastColorSelector = settingsViewModel.fontColorSelector.value
                        ?: PhotoWearModel.Font.FontColor.WHITE
                // The selector is set to SELECT before the dialog opens, so the group shows the
                // custom option while the user picks.
                settingsViewModel.putFontColorSelector(PhotoWearModel.Font.FontColor.SELECT)
                val colorPicker = ColorPickerDialog()
                val fragmentManager = requireActivity().supportFragmentManager
                colorPicker.colorName = "font color"
                // The picker starts on the last custom color chosen, while its default is the
                // color currently in effect; both fall back to white.
                colorPicker.setCurrentColor(
                        settingsViewModel.lastSelectedFontColorValue.value ?: Color.WHITE)
                colorPicker.setDefaultColor(
                        settingsViewModel.fontColorValue.value ?: Color.WHITE)
                colorPicker.setColorPickerDialogListener(object : ColorPickerDialogListener {
                    // Stores the choice both as the remembered custom color for the next opening
                    // and as the active font color.
                    override fun onColorSelected(dialogId: Int, color: Int) {
                        settingsViewModel.updateLastSelectedFontColor(color)
                        settingsViewModel.putFontColorValue(color)
                    }

                    // Example: value white with selector WHITE; closing without a choice leaves
                    // white, so the selector returns to WHITE. If red has been stored by then, the
                    // value no longer matches and SELECT stays. Picking white itself also counts
                    // as unchanged and reverts the selector.
                    override fun onDialogDismissed(dialogId: Int) {
                        // nothing new was picked: go back to the previous selection
                        if (settingsViewModel.fontColorValue.value == lastColor) {
                            settingsViewModel.putFontColorSelector(lastColorSelector)
                        }
                    }
                })
                // Shown on the activity's fragment manager under the tag "COLOR_PICKER", the same
                // tag the seconds-color picker uses.
                colorPicker.show(fragmentManager, "COLOR_PICKER")
            } else {
                settingsViewModel.putFontColorSelector(
                        PhotoWearModel.Font.FontColor.valueOf(tag))
            }
        }
    }

    /**
     * Same flow as the font color handler, applied to the seconds ticker color; COLOR_SELECT opens
     * the picker and COLOR_WHITE is the fallback selector for the revert.
     */
    private fun onSecondsColorClicked(view: View?) {
        if (view == null) return
        val tag = view.tag as String
        if (tag != "icon") {
            if (tag == PhotoWearModel.Clock.SecondsTickerColor.COLOR_SELECT.name) {
                val lastColor = settingsViewModel.secondsTickerColorValue.value ?: Color.WHITE
                val lastColorSelector = settingsViewModel.secondsTickerColorSelector.value
                        ?: PhotoWearModel.Clock.SecondsTickerColor.COLOR_WHITE
                settingsViewModel.putSecondsTickerColorSelector(PhotoWearModel.Clock.SecondsTickerColor.COLOR_SELECT)
                val colorPicker = ColorPickerDialog()
                val fragmentManager = requireActivity().supportFragmentManager
                colorPicker.colorName = "seconds color"
                colorPicker.setCurrentColor(
                        settingsViewModel.lastSelectedSecondsTickerColorValue.value ?: Color.WHITE)
                colorPicker.setDefaultColor(
                        settingsViewModel.secondsTickerColorValue.value ?: Color.WHITE)
                colorPicker.setColorPickerDialogListener(object : ColorPickerDialogListener {
                    override fun onColorSelected(dialogId: Int, color: Int) {
                        settingsViewModel.updateLastSelectedSecondsTickerColor(color)
                        settingsViewModel.putSecondsTickerColorValue(color)
                    }

                    override fun onDialogDismissed(dialogId: Int) {
                        // nothing new was picked: go back to the previous selection
                        if (settingsViewModel.secondsTickerColorValue.value == lastColor) {
                            settingsViewModel.putSecondsTickerColorSelector(lastColorSelector)
                        }
                    }
                })
                colorPicker.show(fragmentManager, "COLOR_PICKER")
            } else {
                settingsViewModel.putSecondsTickerColorSelector(
                        PhotoWearModel.Clock.SecondsTickerColor.valueOf(tag))
            }
        }
    }

    private fun onProButtonClicked(view: View?) = navigateToIapUpsell()

    private fun onTransparentOverlayClicked(view: View?) = navigateToIapUpsell()

    /**
     * Navigates only while the current destination is fragMainTabHost. Navigation's navigate
     * throws when an action is not reachable from the current destination, and after a first tap
     * the destination has changed, so a quick second tap does nothing.
     */
    private fun navigateToIapUpsell() {
        val navController = requireActivity().findNavController(R.id.nav_host_fragment)
        val navDest = navController.currentDestination

        if (navDest?.id == R.id.fragMainTabHost) {
            navController.navigate(R.id.action_main_tab_host_to_iap_upsell)
        }
    }

    /**
     * Non-cancelable, so back presses and outside taps leave it open; only the ok button, whose
     * listener adds nothing to the default dismissal, closes it.
     */
    private fun showInfoDialog(@StringRes title: Int, @StringRes message: Int) {
        AlertDialog.Builder(ContextThemeWrapper(activity, R.style.AlertDialogStyle))
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("ok") { _, _ -> }
            .show()
    }

    /**
     * Returns at once when the flag for prefkey is stored true. Ticking or unticking the checkbox
     * writes the flag immediately, not on ok. The image shows Tizen or Wear OS instructions
     * according to the peer type read at this moment.
     */
    private fun maybeShowAlwaysOnAlert(prefkey: String) {
        val prefs = requireContext().getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE)
        if (prefs.getBoolean(prefkey, false)) return

        val inflater = requireActivity().layoutInflater
        val v = inflater.inflate(R.layout.dialog_always_on_alert, null)

        val builder = AlertDialog.Builder(ContextThemeWrapper(activity, R.style.AlertDialogStyle))
            .setMessage(getString(R.string.always_on_required))
            .setCancelable(true)
            .setView(v)
            .setPositiveButton(getString(R.string.ok), null)

        val instructionsView = v.findViewById<ImageView>(R.id.image_show_me_how)
        val neverShowAgainCheck = v.findViewById<CheckBox>(R.id.checkbox_never_show_again)
        neverShowAgainCheck?.setOnCheckedChangeListener { buttonView, isChecked -> onAlwaysOnCheckChanged(prefkey, buttonView, isChecked) }

        // A null or non-Tizen peer type picks the Wear OS image.
        val isTizenOS = watchClient.activePeerType.value == PeerSdkType.TIZEN
        if (instructionsView != null) {
            if (isTizenOS) {
                instructionsView.setImageResource(R.drawable.always_on_tizen)
            } else {
                instructionsView.setImageResource(R.drawable.always_on_wearos)
            }
        }

        // The previous alert is passed to Utils.dismissWithCheck before the field is replaced, so
        // the fragment tracks only the newest dialog.
        Utils.dismissWithCheck(alwaysOnDialog)
        alwaysOnDialog = builder.create()
        alwaysOnDialog?.show()
    }

    /**
     * Forwards the checkbox state to saveDontShowAgain under the same key the alert checked before
     * showing.
     */
    private fun onAlwaysOnCheckChanged(prefkey: String, button: CompoundButton?, isChecked: Boolean) {
        saveDontShowAgain(prefkey, isChecked)
    }

    /**
     * Same pattern as the always-on alert, with a plain do-not-show-again layout and no image;
     * callers pass one key per battery setting.
     */
    private fun maybeShowPersistentServiceAlert(prefkey: String) {
        val prefs = requireContext().getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE)
        if (prefs.getBoolean(prefkey, false)) return

        val inflater = requireActivity().layoutInflater
        val v = inflater.inflate(R.layout.dialog_checkbox_do_not_show_again_option, null)

        val builder = AlertDialog.Builder(ContextThemeWrapper(activity, R.style.AlertDialogStyle))
            .setMessage(getString(R.string.persistent_service))
            .setView(v)
            .setCancelable(true)
            .setPositiveButton(getString(R.string.ok), null)

        val neverShowAgainCheck = v.findViewById<CheckBox>(R.id.checkbox_never_show_again)
        neverShowAgainCheck?.setOnCheckedChangeListener { buttonView, isChecked -> onPersistentCheckChanged(prefkey, buttonView, isChecked) }

        Utils.dismissWithCheck(persistentServiceDialog)
        persistentServiceDialog = builder.create()
        persistentServiceDialog?.show()
    }

    private fun onPersistentCheckChanged(prefkey: String, button: CompoundButton?, isChecked: Boolean) {
        saveDontShowAgain(prefkey, isChecked)
    }

    /**
     * Writes to the same preferences file that both alerts read; apply updates the in-memory copy
     * at once and persists asynchronously, so the next alert check already sees the flag.
     */
    private fun saveDontShowAgain(prefkey: String, isChecked: Boolean) {
        val prefs = requireContext().getSharedPreferences("com.bravalia.photowear", Context.MODE_PRIVATE)
        prefs.edit().putBoolean(prefkey, isChecked).apply()
    }

    /**
     * Returns true and starts work through BatteryHelper.startTheRightThing when
     * BatteryHelper.shouldRun approves; otherwise cancels the unique work and returns false.
     * shouldRun takes active, ambient, display and then the pro flag, an order that differs from
     * this method's parameters. Click handlers use the result to decide on the alert; observers
     * ignore it.
     */
    private fun startBatteryServiceIfNeeded(batteryMode: PhotoWearModel.Battery.BatteryDisplay?,
                                            activeBatteryMode: PhotoWearModel.Battery.BatteryMode?,
                                            ambientBatteryMode: PhotoWearModel.Battery.BatteryMode?): Boolean {
        logcat(TAG) { "batteryMode: $batteryMode, activeBatteryMode: $activeBatteryMode, ambientBatteryMode: $ambientBatteryMode" }
        return if (BatteryHelper.shouldRun(activeBatteryMode, ambientBatteryMode, batteryMode, iapHelper.hasPro)) {
            logcat(TAG) { "Starting service" }
            BatteryHelper.startTheRightThing(requireContext())
            true
        } else {
            // WorkManager treats cancelling a unique name with nothing enqueued as a no-op, so
            // this runs on every negative check.
            WorkManager.getInstance(requireContext()).cancelUniqueWork("batteryWorker")
            false
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so updates stop once the view is destroyed,
     * and LiveData hands each observer the current stored value when the view starts. The flow
     * collection is cancelled with the view's lifecycle scope.
     */
    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // While the user lacks pro, the upsell button and the overlay stay visible, and taps
            // on the overlay open the upsell screen.
            iapHelper.hasProFlow.collect { hasPro ->
                if (hasPro) {
                    binding.getProButton.makeGone()
                    binding.transparentOverlay.makeGone()
                } else {
                    binding.getProButton.makeVisible()
                    binding.transparentOverlay.makeVisible()
                }
            }
        }

        // Each toggle observer selects the child named after the enum constant, the same string
        // the click handlers parse back from tags. Selection is posted to the view's queue instead
        // of applied inline, and null values leave the current selection as it is.
        settingsViewModel.globalAutoAdvance.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsAutoAdvanceToggleButtons.post { binding.optionsAutoAdvanceToggleButtons.setAsSelected(it.name) } }
        }

        settingsViewModel.globalScreenLock.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsScreenLockToggleButtons.post { binding.optionsScreenLockToggleButtons.setAsSelected(it.name) } }
        }

        settingsViewModel.displayPositionMode.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsDisplayPositionToggleButtons.post { binding.optionsDisplayPositionToggleButtons.setAsSelected(it.name) } }
        }

        settingsViewModel.dateVisibilityMode.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsDateVisibilityToggleButtons.post { binding.optionsDateVisibilityToggleButtons.setAsSelected(it.name) } }
        }

        settingsViewModel.showSecondsTicker.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsShowSecondsTickerToggleButtons.post { binding.optionsShowSecondsTickerToggleButtons.setAsSelected(it.name) } }
        }

        settingsViewModel.timeFormat.observe(viewLifecycleOwner) {
            if (it != null) { binding.options24hTimeToggleButtons.post { binding.options24hTimeToggleButtons.setAsSelected(it.name) } }
        }

        settingsViewModel.fullAmbientMode.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsAmbientModeToggleButtons.post { binding.optionsAmbientModeToggleButtons.setAsSelected(it.name) } }
        }

        settingsViewModel.batteryIndicatorMode.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsBatteryIndicatorToggleButtons.post { binding.optionsBatteryIndicatorToggleButtons.setAsSelected(it.name) } }
        }

        // Besides selecting the button, each battery observer re-runs the service check with the
        // other two modes as currently stored. A value arriving from the ViewModel therefore
        // starts or cancels the work too, not only a click.
        settingsViewModel.batteryDisplayMode.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.optionsBatteryDisplayModeToggleButtons.post { binding.optionsBatteryDisplayModeToggleButtons.setAsSelected(it.name) }
                val activeBatteryMode = settingsViewModel.activeBatteryMode.value
                val ambientBatteryMode = settingsViewModel.ambientBatteryMode.value
                startBatteryServiceIfNeeded(it, activeBatteryMode, ambientBatteryMode)
            }
        }

        settingsViewModel.activeBatteryMode.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.optionsActiveBatteryVisibilityToggleButtons.post { binding.optionsActiveBatteryVisibilityToggleButtons.setAsSelected(it.name) }
                val batteryDisplayMode = settingsViewModel.batteryDisplayMode.value
                val ambientBatteryMode = settingsViewModel.ambientBatteryMode.value
                startBatteryServiceIfNeeded(batteryDisplayMode, it, ambientBatteryMode)
            }
        }

        // Unlike the display and active observers, this one runs the check even when the ambient
        // value is null, passing null through to shouldRun.
        settingsViewModel.ambientBatteryMode.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsAmbientBatteryVisibilityToggleButtons.post { binding.optionsAmbientBatteryVisibilityToggleButtons.setAsSelected(it.name) } }
            val batteryDisplayMode = settingsViewModel.batteryDisplayMode.value
            val activeBatteryMode = settingsViewModel.activeBatteryMode.value
            startBatteryServiceIfNeeded(batteryDisplayMode, activeBatteryMode, it)
        }

        settingsViewModel.activeTimeout.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsActiveTimeToggleButtons.post { binding.optionsActiveTimeToggleButtons.setAsSelected(it.name) } }
        }

        settingsViewModel.fontSize.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsFontSizeToggleButtons.post { binding.optionsFontSizeToggleButtons.setAsSelected(it.name) } }
        }

        // prevent circular calls of seekbar callbacks
        settingsViewModel.dateBubbleOpacity.observe(viewLifecycleOwner) {
            if (it != null) {
                // Assigns only when the values differ. A programmatic assignment calls
                // onProgressChanged with fromUser false, which writes nothing, so a stored value
                // never loops back into the ViewModel.
                if (binding.dateBubbleOpacitySeekbar.progress != it) binding.dateBubbleOpacitySeekbar.progress = it
            }
        }

        settingsViewModel.clockStyleType.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.optionsClockstyleToggleButtons.post { binding.optionsClockstyleToggleButtons.setAsSelected(it.name) }
                // Example: CENTRAL is in middleButtonStyles, so the middle display position button
                // is disabled; a style outside the list enables it again.
                if (middleButtonStyles.contains(it)) {
                    binding.optionsDisplayPositionToggleButtons.disableMiddleButton()
                } else {
                    binding.optionsDisplayPositionToggleButtons.enableMiddleButton()
                }
            }
        }

        settingsViewModel.ambientOutlineMode.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsAmbientOutlineModeButtons.post { binding.optionsAmbientOutlineModeButtons.setAsSelected(it.name) } }
        }

        settingsViewModel.dateFormatMode.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsDateFormatToggleButtons.post { binding.optionsDateFormatToggleButtons.setAsSelected(it.name) } }
        }

        settingsViewModel.fontSelector.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsFontToggleButtons.post { binding.optionsFontToggleButtons.setAsSelected(it.name) } }
        }

        settingsViewModel.fontColorSelector.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsFontColorToggleButtons.post { binding.optionsFontColorToggleButtons.setAsSelected(it.name) } }
        }

        settingsViewModel.secondsTickerColorSelector.observe(viewLifecycleOwner) {
            if (it != null) { binding.optionsSecondsColorToggleButtons.post { binding.optionsSecondsColorToggleButtons.setAsSelected(it.name) } }
        }

        // TIZEN hides the automatic color option of both color groups and the whole active-time
        // and ambient-outline groups; any other peer type, including null, shows them.
        watchClient.activePeerType.observe(viewLifecycleOwner) {
            if (it == PeerSdkType.TIZEN) {
                binding.optionsSecondsColorToggleButtons.hideAutoColor()
                binding.optionsFontColorToggleButtons.hideAutoColor()
                binding.optionsActiveTimeToggleButtons.makeGone()
                binding.optionsAmbientOutlineModeButtons.makeGone()
            } else {
                binding.optionsSecondsColorToggleButtons.showAutoColor()
                binding.optionsFontColorToggleButtons.showAutoColor()
                binding.optionsActiveTimeToggleButtons.makeVisible()
                binding.optionsAmbientOutlineModeButtons.makeVisible()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragMainSettingsBinding.inflate(inflater, container, false)
        binding.apply {
            // Seekbar progress, and so every opacity written from it, ranges from 0 to 100.
            dateBubbleOpacitySeekbar.max = 100
        }

        // Listeners are wired before observers, and both run only after binding has been assigned
        // above.
        initListeners()

        observeViewModel()

        return binding.root
    }

    companion object {

        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): FragMainSettings {
            return FragMainSettings()
        }

        /**
         * Tag for the logcat calls in the battery-service check.
         */
        const val TAG = "sds.pwc.settings"
    }

    /**
     * Passes both tracked alerts to Utils.dismissWithCheck before the base class teardown.
     */
    override fun onDestroy() {
        Utils.dismissWithCheck(alwaysOnDialog)
        Utils.dismissWithCheck(persistentServiceDialog)

        super.onDestroy()
    }
}
