/*
 * Binds the settings screen's layout and stamps each option button with the name of the enum
 * constant it selects. The constructor has mapBindings collect the layout's views into a 30-slot
 * array, passes them cast to their types to the FragMainSettingsBinding superclass, clears the
 * layout tags, records itself on the root and calls invalidateAll. That sets the single dirty bit
 * and requests a rebind. executeBindings later takes and clears the flags under a lock and writes
 * every option tag. Nothing observable is bound, so tags change only when invalidateAll runs
 * again.
 */
package com.bravalia.photowear.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravalia.photowear.R;

/**
 * The public view fields used below, such as optionsFontToggleButtons, come from the
 * FragMainSettingsBinding superclass. This class fills them through its constructor and writes
 * their option tags.
 */
public class FragMainSettingsBindingImpl extends FragMainSettingsBinding  {

    /**
     * Null tells mapBindings that no included layouts need their own bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots for views that are bound by id rather than by a layout tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root and slots 1 to 18 are the toggles tagged binding_1 to binding_18 in
        // the layout (the ones whose option buttons get tags); the other views go by id.
        sViewsWithIds = new SparseIntArray();
        // Slot 19 is the clock style toggle, which the constructor casts to
        // ViewClockStyleOptionToggleButtons. A different view type under this id would throw
        // ClassCastException there.
        sViewsWithIds.put(R.id.options_clockstyle_toggle_buttons, 19);
        // Each slot number here must match the index the constructor reads. For example, slot 20
        // is cast to MaterialButton and passed as the second view argument.
        sViewsWithIds.put(R.id.get_pro_button, 20);
        sViewsWithIds.put(R.id.options_date_bubble_button_row, 21);
        sViewsWithIds.put(R.id.options_date_bubble_icon, 22);
        sViewsWithIds.put(R.id.options_date_bubble_layout, 23);
        sViewsWithIds.put(R.id.options_date_bubble_title, 24);
        sViewsWithIds.put(R.id.options_main_cardview, 25);
        sViewsWithIds.put(R.id.options_master_scrollview, 26);
        sViewsWithIds.put(R.id.seekbar_guideline, 27);
        sViewsWithIds.put(R.id.transparent_overlay, 28);
        // Slot 29 is the highest slot used, which fixes the array length of 30 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.date_bubble_opacity_seekbar, 29);
    }

    public FragMainSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once. It fills slot 0 with the root, slots 1 to
        // 18 from the binding tags and slots 19 to 29 from the id table. A view it does not find
        // leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragMainSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields; with none, onFieldChange has nothing to
        // react to. Arguments follow the superclass constructor's parameter order, not slot order:
        // slot 29, the seekbar, comes first and slot 28, a CardView, comes last.
        super(bindingComponent, root, 0
            , (android.widget.SeekBar) bindings[29]
            , (com.google.android.material.button.MaterialButton) bindings[20]
            , (com.bravalia.photowear.view.ViewThreeOptionToggleButtons) bindings[6]
            , (com.bravalia.photowear.view.ViewThreeOptionToggleButtons) bindings[17]
            , (com.bravalia.photowear.view.ViewFourOptionToggleButtons) bindings[14]
            , (com.bravalia.photowear.view.ViewThreeOptionToggleButtons) bindings[18]
            , (com.bravalia.photowear.view.ViewThreeOptionToggleButtons) bindings[13]
            , (com.bravalia.photowear.view.ViewThreeOptionToggleButtons) bindings[12]
            , (com.bravalia.photowear.view.ViewThreeOptionToggleButtons) bindings[1]
            , (com.bravalia.photowear.view.ViewThreeOptionToggleButtons) bindings[15]
            , (com.bravalia.photowear.view.ViewThreeOptionToggleButtons) bindings[16]
            , (com.bravalia.photowear.view.ViewClockStyleOptionToggleButtons) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (com.bravalia.photowear.view.ViewSixOptionToggleButtons) bindings[5]
            , (com.bravalia.photowear.view.ViewThreeOptionToggleButtons) bindings[4]
            , (com.bravalia.photowear.view.ViewThreeOptionToggleButtons) bindings[3]
            , (com.bravalia.photowear.view.ViewFourOptionToggleButtons) bindings[11]
            , (com.bravalia.photowear.view.ViewFourOptionToggleButtons) bindings[10]
            , (com.bravalia.photowear.view.ViewFontOptionToggleButtons) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[25]
            , (android.widget.ScrollView) bindings[26]
            , (com.bravalia.photowear.view.ViewThreeOptionToggleButtons) bindings[2]
            , (com.bravalia.photowear.view.ViewFourOptionToggleButtons) bindings[8]
            , (com.bravalia.photowear.view.ViewThreeOptionToggleButtons) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[27]
            , (androidx.cardview.widget.CardView) bindings[28]
            );
        // the root and the tagged toggles lose their layout tags; setRootTag records this binding
        ((android.view.View) bindings[0]).setTag(null);
        // Eighteen calls follow, one for each tagged toggle in slots 1 to 18. A toggle left out
        // would keep its layout tag string.
        this.optionsAutoAdvanceToggleButtons.setTag(null);
        this.optionsScreenLockToggleButtons.setTag(null);
        this.optionsDisplayPositionToggleButtons.setTag(null);
        this.optionsDateVisibilityToggleButtons.setTag(null);
        this.optionsDateFormatToggleButtons.setTag(null);
        this.options24hTimeToggleButtons.setTag(null);
        this.optionsShowSecondsTickerToggleButtons.setTag(null);
        this.optionsSecondsColorToggleButtons.setTag(null);
        this.optionsFontToggleButtons.setTag(null);
        this.optionsFontSizeToggleButtons.setTag(null);
        this.optionsFontColorToggleButtons.setTag(null);
        this.optionsAmbientOutlineModeButtons.setTag(null);
        this.optionsAmbientModeToggleButtons.setTag(null);
        this.optionsActiveTimeToggleButtons.setTag(null);
        this.optionsBatteryDisplayModeToggleButtons.setTag(null);
        this.optionsBatteryIndicatorToggleButtons.setTag(null);
        this.optionsActiveBatteryVisibilityToggleButtons.setTag(null);
        this.optionsAmbientBatteryVisibilityToggleButtons.setTag(null);
        // DataBindingUtil.getBinding(root) later returns this binding from that record.
        setRootTag(root);
        // Called last, once every field is assigned, so the first executeBindings finds all
        // toggles in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is touched only under this lock: here, in hasPendingBindings and in
        // executeBindings. The set and the take-and-clear therefore cannot interleave.
        synchronized(this) {
                // Assigns rather than ORs because bit 0 is the only flag, and 0x1 means all tags
                // must be rewritten. The field starts at all ones, so pending work is reported
                // even before this runs.
                mDirtyFlags = 0x1L;
        }
        // Schedules a pass that ends in executeBindings; executePendingBindings runs it at once
        // instead.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, then false
            // until invalidateAll sets 0x1 again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for every variableId; no field here depends on a
        // variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, no change can mark this binding dirty; only invalidateAll
        // does.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, then used outside it. An invalidateAll
        // that arrives while tags are being written sets the bit again and requests another pass
        // instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After the constructor, the flags hold only 0x1 or 0, so this block runs all tag writes
        // or none. For example, a second executeBindings without an invalidateAll finds 0 and does
        // nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            // Each option button is tagged with the name of the enum constant it stands for; the
            // fragment maps a tap back to the setting with valueOf(tag).
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionOneTag(this.optionsAutoAdvanceToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Global.AutoAdvance.MANUAL.name());
            // Auto advance uses only options one and two, so its third button gets no tag here.
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionTwoTag(this.optionsAutoAdvanceToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Global.AutoAdvance.AUTO.name());
            // A tag is the constant's bare name, so several rows share strings: ScreenLock,
            // SecondsTicker and BatteryMode each tag a button OFF. A name like OFF resolves only
            // with the enum of the row it came from.
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionOneTag(this.optionsScreenLockToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Global.ScreenLock.OFF.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionTwoTag(this.optionsScreenLockToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Global.ScreenLock.LOCK.name());
            // Display position fills all three buttons: TOP, MIDDLE, BOTTOM.
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionOneTag(this.optionsDisplayPositionToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.DisplayPosition.TOP.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionTwoTag(this.optionsDisplayPositionToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.DisplayPosition.MIDDLE.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionThreeTag(this.optionsDisplayPositionToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.DisplayPosition.BOTTOM.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionOneTag(this.optionsDateVisibilityToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.DateVisibilityMode.ON.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionTwoTag(this.optionsDateVisibilityToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.DateVisibilityMode.OFF.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionThreeTag(this.optionsDateVisibilityToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.DateVisibilityMode.AMBIENTONLY.name());
            // The six-option date format row gets all six tags, AMPM through SECS in button order;
            // BOTH also appears later in BatteryIndicator.
            com.bravalia.photowear.view.ViewSixOptionToggleButtons.setOptionOneTag(this.optionsDateFormatToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.DateFormat.AMPM.name());
            com.bravalia.photowear.view.ViewSixOptionToggleButtons.setOptionTwoTag(this.optionsDateFormatToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.DateFormat.BOTH.name());
            com.bravalia.photowear.view.ViewSixOptionToggleButtons.setOptionThreeTag(this.optionsDateFormatToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.DateFormat.DATE.name());
            com.bravalia.photowear.view.ViewSixOptionToggleButtons.setOptionFourTag(this.optionsDateFormatToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.DateFormat.DAY.name());
            com.bravalia.photowear.view.ViewSixOptionToggleButtons.setOptionFiveTag(this.optionsDateFormatToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.DateFormat.DAY_DATE.name());
            com.bravalia.photowear.view.ViewSixOptionToggleButtons.setOptionSixTag(this.optionsDateFormatToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.DateFormat.SECS.name());
            // Time format uses two buttons, TWELVE then TWENTYFOUR.
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionOneTag(this.options24hTimeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.TimeFormat.TWELVE.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionTwoTag(this.options24hTimeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.DateTime.TimeFormat.TWENTYFOUR.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionOneTag(this.optionsShowSecondsTickerToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Clock.SecondsTicker.OFF.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionTwoTag(this.optionsShowSecondsTickerToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Clock.SecondsTicker.ON.name());
            // Four-option rows get one tag per button; for seconds color, the fourth is
            // COLOR_AUTO.
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionOneTag(this.optionsSecondsColorToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Clock.SecondsTickerColor.COLOR_WHITE.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionTwoTag(this.optionsSecondsColorToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Clock.SecondsTickerColor.COLOR_BLACK.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionThreeTag(this.optionsSecondsColorToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Clock.SecondsTickerColor.COLOR_SELECT.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionFourTag(this.optionsSecondsColorToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Clock.SecondsTickerColor.COLOR_AUTO.name());
            // The font row is the only row in this method with nine tags, one for each of
            // setOptionOneTag through setOptionNineTag.
            com.bravalia.photowear.view.ViewFontOptionToggleButtons.setOptionOneTag(this.optionsFontToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.ROBOTO.name());
            com.bravalia.photowear.view.ViewFontOptionToggleButtons.setOptionTwoTag(this.optionsFontToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.PODKOVA.name());
            com.bravalia.photowear.view.ViewFontOptionToggleButtons.setOptionThreeTag(this.optionsFontToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.CATAMARAN.name());
            com.bravalia.photowear.view.ViewFontOptionToggleButtons.setOptionFourTag(this.optionsFontToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.LORA.name());
            com.bravalia.photowear.view.ViewFontOptionToggleButtons.setOptionFiveTag(this.optionsFontToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.EXO2.name());
            com.bravalia.photowear.view.ViewFontOptionToggleButtons.setOptionSixTag(this.optionsFontToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.MUSEO.name());
            com.bravalia.photowear.view.ViewFontOptionToggleButtons.setOptionSevenTag(this.optionsFontToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.ALDRICH.name());
            com.bravalia.photowear.view.ViewFontOptionToggleButtons.setOptionEightTag(this.optionsFontToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.SHADOWS.name());
            com.bravalia.photowear.view.ViewFontOptionToggleButtons.setOptionNineTag(this.optionsFontToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.JOSEFIN.name());
            // Font size runs S, M, L, XL across its four buttons.
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionOneTag(this.optionsFontSizeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSize.S.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionTwoTag(this.optionsFontSizeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSize.M.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionThreeTag(this.optionsFontSizeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSize.L.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionFourTag(this.optionsFontSizeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontSize.XL.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionOneTag(this.optionsFontColorToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontColor.WHITE.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionTwoTag(this.optionsFontColorToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontColor.BLACK.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionThreeTag(this.optionsFontColorToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontColor.SELECT.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionFourTag(this.optionsFontColorToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Font.FontColor.AUTO.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionOneTag(this.optionsAmbientOutlineModeButtons, com.bravalia.photowear.model.PhotoWearModel.Font.AmbientOutlineMode.OUTLINE_NONE.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionTwoTag(this.optionsAmbientOutlineModeButtons, com.bravalia.photowear.model.PhotoWearModel.Font.AmbientOutlineMode.OUTLINE_THIN.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionThreeTag(this.optionsAmbientOutlineModeButtons, com.bravalia.photowear.model.PhotoWearModel.Font.AmbientOutlineMode.OUTLINE_THICK.name());
            // FullAmbientMode and BatteryDisplay both have NONE, another name repeated across
            // rows.
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionOneTag(this.optionsAmbientModeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Photo.FullAmbientMode.NONE.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionTwoTag(this.optionsAmbientModeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Photo.FullAmbientMode.COLOR.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionThreeTag(this.optionsAmbientModeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Photo.FullAmbientMode.BLACKANDWHITE.name());
            // Timeout puts NOT_SET on the fourth button, after the three fixed durations.
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionOneTag(this.optionsActiveTimeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Clock.Timeout.FIVE_SECS.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionTwoTag(this.optionsActiveTimeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Clock.Timeout.TEN_SECS.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionThreeTag(this.optionsActiveTimeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Clock.Timeout.TWENTY_SECS.name());
            com.bravalia.photowear.view.ViewFourOptionToggleButtons.setOptionFourTag(this.optionsActiveTimeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Clock.Timeout.NOT_SET.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionOneTag(this.optionsBatteryDisplayModeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryDisplay.NONE.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionTwoTag(this.optionsBatteryDisplayModeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryDisplay.PHONE.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionThreeTag(this.optionsBatteryDisplayModeToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryDisplay.WATCH.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionOneTag(this.optionsBatteryIndicatorToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryIndicator.ICON.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionTwoTag(this.optionsBatteryIndicatorToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryIndicator.PCT.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionThreeTag(this.optionsBatteryIndicatorToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryIndicator.BOTH.name());
            // Active and ambient battery visibility both use BatteryMode, so their buttons carry
            // identical OFF and ON tags, and a tag alone does not tell which row was tapped.
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionOneTag(this.optionsActiveBatteryVisibilityToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryMode.OFF.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionTwoTag(this.optionsActiveBatteryVisibilityToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryMode.ON.name());
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionOneTag(this.optionsAmbientBatteryVisibilityToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryMode.OFF.name());
            // With this write, each of the 18 toggles cleared in the constructor has received its
            // tags, and no other view gets one.
            com.bravalia.photowear.view.ViewThreeOptionToggleButtons.setOptionTwoTag(this.optionsAmbientBatteryVisibilityToggleButtons, com.bravalia.photowear.model.PhotoWearModel.Battery.BatteryMode.ON.name());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
