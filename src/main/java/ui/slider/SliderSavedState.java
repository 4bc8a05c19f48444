/*
 * Carries a slider's selected position, scroll offset and a visibility value across view state
 * saving, on top of the parent View state. The three ints are written after the superclass data
 * and read back in the same order, so changing the order on one side only would mix the values up.
 */
package ui.slider;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class SliderSavedState extends View.BaseSavedState {

    /**
     * Android finds this CREATOR by its name to rebuild the state from a Parcel.
     */
    public static final Parcelable.Creator<SliderSavedState> CREATOR = new Parcelable.Creator<SliderSavedState>() {
        @Override
        public SliderSavedState createFromParcel(Parcel in) {
            return new SliderSavedState(in);
        }

        @Override
        public SliderSavedState[] newArray(int size) {
            return new SliderSavedState[size];
        }
    };
    private int selectedPosition;
    private int scrollOffset;
    private int visibilityValue;

    /**
     * Only CREATOR calls this constructor; super(in) has to consume its own part before the three
     * ints are read.
     */
    private SliderSavedState(Parcel in) {
        super(in);
        selectedPosition = in.readInt();
        scrollOffset = in.readInt();
        visibilityValue = in.readInt();
    }

    public SliderSavedState(Parcelable superState) {
        super(superState);
    }

    public int getVisibilityValue() {
        return visibilityValue;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setVisibilityValue(int value) {
        visibilityValue = value;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(selectedPosition);
        dest.writeInt(scrollOffset);
        dest.writeInt(visibilityValue);
    }
}
