package com.tellenix.tools;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tellenix.exam.ExamUtil;
import com.tellenix.exam.Question;
import com.tellenix.exam.TopicActivity;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.util.LogUtil;

/**
 * A page flipper backed by an adapter. Three slots are recycled for the
 * previous, current and next page, and a swipe gesture animates between them.
 */
public class GalleryFlipper extends FrameLayout {
    private final int fastDuration   = 120;
    private final int mediumDuration = 250;
    private final int slowDuration   = 400;

    private int offset = 0;
    int         animationDuration = 16 * 20; // 320ms
    private float swipeRatio        = 0.50f; // 50%
    private boolean circular        = true;
    int     width             = 0;
    boolean touched           = false;
    boolean flipPending       = false;
    boolean consumed          = false;
    float   unusedFloat       = 0;
    long    unusedLong        = 0;
    int     direction         = 0;
    int     position          = 0;
    int     currentSlot       = 0;

    Interpolator   interpolator;
    Adapter        adapter;
    Context        context;
    private GestureDetector     gestureDetector;
    private GalleryAnimation      flipAnimation;

    // Three slots for three pages of flipper
    GalleryPage[] slots;
    FlipListener    flipListener;



    public GalleryFlipper(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    public GalleryFlipper(Context context) {
        super(context);
        init(context);
    }

    /**
     * Calculate the horizontal offset of one slot relative to the current slot
     */
    final int slotOffset(int slot, int current) {
        // With width 480 and offset 0, the previous slot gets +480, the next -480 and the current
        // 0.
        int slotOffset = width + this.offset;
        // The previous slot keeps the full positive offset
        if (slot != previousSlot(current)) {
            // Move the next slot in the opposite
            // direction
            if (slot == nextSlot(current)) {
                slotOffset *= -1;
            } else {
                // Move the current slot to zero
                slotOffset = 0;
            }
        }
        return slotOffset;
    }

    private void init(Context context) {
        // Copy the context
        this.context = context;

        // No adapter yet
        this.adapter = null;

        // Create the slots
        slots = new GalleryPage[3];
        slots[0] = new GalleryPage(this, 0, this);
        slots[1] = new GalleryPage(this, 1, this);
        slots[2] = new GalleryPage(this, 2, this);

        // Create animations
        flipAnimation = new GalleryAnimation(this);

        // Our gesture detector
        gestureDetector = new GestureDetector(new GalleryGestureListener(this));

        // Interpolator
        interpolator = AnimationUtils.loadInterpolator(this.context,
                android.R.anim.decelerate_interpolator);
    }

    /**
     * Return the previous position
     */
    final int previousPosition(int pos) {
        // Start with the current position
        int previousPosition = pos;

        // Decrement
        previousPosition--;

        // If beyond the first position, then wrap to the end or go to the first
        if (previousPosition < getFirstPosition()) {
            // Without wrapping, this returns -1, one before the first page, rather than a valid
            // index.
            previousPosition = getFirstPosition() - 1;

            // Should we wrap?
            if (circular)
                previousPosition = getLastPosition();
        }

        // Return our new position
        return previousPosition;
    }

    /**
     * Return the next position
     */
    final int nextPosition(int pos) {
        // Start with the current position
        int nextPosition = pos;

        // Increment
        nextPosition++;

        // If beyond the last position, then wrap to the beginning or go to the
        // last
        if (nextPosition > getLastPosition()) {
            // Without wrapping, this returns the item count, one past the last page. With an empty
            // list it returns 1.
            nextPosition = getLastPosition() + 1;

            // Should we wrap?
            if (circular)
                nextPosition = getFirstPosition();
        }

        // Return our new position
        return nextPosition;
    }

    /**
     * Find the previous slot
     */
    final int previousSlot(int slot) {
        // Slots form a ring 0, 1, 2, so nextSlot(nextSlot(s)) always equals previousSlot(s).
        return (slot == 0) ? 2 : slot - 1;
    }

    /**
     * Return the next slot
     */
    final int nextSlot(int slot) {

        return (slot == 2) ? 0 : slot + 1;
    }

    final int getFirstPosition() {
        return 0;
    }

    final int getLastPosition() {

        // Handle an empty list
        return (getFilpperCount() == 0) ? 0 : getFilpperCount() - 1;
    }

    /**
     * If flip left, then next page
     */
    void showNext() {
        // A positive direction makes settle step to the previous slot and position.
        direction = 1;
        settle();
    }

    /**
     * Set the correct slot if the show position is not equals the current
     * position
     */
    public void moveTo(int index) {
        int moveLength = index - position;
        // A target after the current position is reached through showPrevious, which advances.
        // Every step runs settle and starts its own animation.
        if (moveLength > 0) {
            //向前滚动
            for (int i = 0; i < Math.abs(moveLength); i++) {
                showPrevious();
            }
        } else if (moveLength < 0) {
            //向后滚动
            for (int i = 0; i < Math.abs(moveLength); i++) {
                showNext();
            }
        }
    }

    public void updateSlots(Adapter adapter) {
        LogUtil.logInfo("GalleryFlipper--", "SetAdapterForAnswer");
        // Fill all slots from current
        if (currentSlot == 1) {//currentSlot == 1就是当前的切片。
            // Update the previous slot view
            slots[0].updateView(position - 1);
            // Update the current shown view, set the correct slot
            slots[1].updateView(position);
            // Update the next slot view
            slots[2].updateView(position + 1);
        }
        if (currentSlot == 2) {//currentSlot == 2就是当前的切片。
            // Update the next slot view
            slots[0].updateView(position + 1);
            // Update the previous slot view
            slots[1].updateView(position - 1);
            // Update the current shown view, set the correct slot
            slots[2].updateView(position);
        }
        if (currentSlot == 0) {//currentSlot == 0就是当前的切片。
            // Update the current shown view, set the correct slot
            slots[0].updateView(position);
            // Update the next slot view
            slots[1].updateView(position + 1);
            // Update the previous slot view
            slots[2].updateView(position - 1);
        }
    }

    /**
     * Dispatch touch events
     */
    public boolean onTouch(MotionEvent event) {
        // Handle the gesture
        boolean retVal = gestureDetector.onTouchEvent(event);

        // Handle the swipe away
        if (event.getAction() == MotionEvent.ACTION_UP
                && (touched || flipPending)) {
            // Make forceful choices if swipe is long enough
            checkThreshold();
            // Handle the settle
            settle();
        }

        // Return the retVal
        return retVal;
    }

    /**
     * If flip right, then show previous page
     */
    void showPrevious() {
        // A negative direction makes settle advance to the next position.
        direction = -1;
        settle();
    }

    public void showPosition(int position) {
        //滚动到第一个的时候
        if (position == -1) {
            Toast.makeText(getContext(), "已经是第一题！", 1000).show();
            TopicActivity.curIndex = 0;
            return;
        }
        //滚动到最后一个的时候
        else if (position >= ExamUtil.totalQuestionCount) {
            Toast.makeText(getContext(), "已经是最后一题", 1000).show();
            TopicActivity.curIndex = ExamUtil.totalQuestionCount - 1;
            return;
        }
        // When the dialog is shown, curIndex returns to the page still on screen and no slot
        // changes.
        if (ExamUtil.showGuestShareDialog(context, position)) {
            TopicActivity.curIndex = this.position;
            return;
        }
        // Fill all slots from the requested position
        if (currentSlot == 1) {//currentSlot == 1就是当前的切片。
            // Update the previous slot view
            slots[0].updateView(position - 1);
            // Update the current shown view, set the correct slot
            slots[1].updateView(position);
            // Update the next slot view
            slots[2].updateView(position + 1);
        }
        if (currentSlot == 2) {//currentSlot == 2就是当前的切片。
            // Update the next slot view
            slots[0].updateView(position + 1);
            // Update the previous slot view
            slots[1].updateView(position - 1);
            // Update the current shown view, set the correct slot
            slots[2].updateView(position);
        }
        if (currentSlot == 0) {//currentSlot == 0就是当前的切片。
            // Update the current shown view, set the correct slot
            slots[0].updateView(position);
            // Update the next slot view
            slots[1].updateView(position + 1);
            // Update the previous slot view
            slots[2].updateView(position - 1);
        }

        // Take the current position from the activity's index
        this.position = TopicActivity.curIndex;

        //设置试题序号
        String str = "<font color=#297be8>" + (this.position + 1) + "</font>" + "/" + ExamUtil.totalQuestionCount;
        TopicActivity.paperIdView.setText(Html.fromHtml(str));
        //设置收藏按钮
        int favoriteFlag = ((Question) TopicActivity.topics.get(this.position)).getFavoriteId();
        // A favoriteId of 0 shows the not-collected icon and the collect label. Any other value
        // shows the cancel label.
        if (favoriteFlag == 0) {
            TopicActivity.collectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_favor1, 0, 0);
            TopicActivity.collectBtn.setText("收藏此题");
        } else {
            TopicActivity.collectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_favor2, 0, 0);
            TopicActivity.collectBtn.setText("取消收藏");
        }

    }

    /**
     * Returns whether this is a multi-touch event
     */
    protected boolean isMultiTouch(MotionEvent event) {
        // Get our pointer count
        int pointerCount = event.getPointerCount();

        // Return if more than one
        return pointerCount > 1;
    }

    /**
     * This will flip the page using our animation
     */
    void settle() {
        int slot = this.currentSlot, from = 0, fromPosition = 0;
        // Take away touched
        this.touched = false;
        this.flipPending = false;

        // Flip right, if first position is reached
        if (direction > 0) {
            // When not circular and at position 0, the slot stays unchanged, so the animation
            // below pulls the current page back into place.
            if (this.position > getFirstPosition() || circular) {
                // Step back one slot and one position; the freed slot gets the page before
                slot = previousSlot(this.currentSlot);
                this.position = previousPosition(this.position);
                from = nextSlot(this.currentSlot);
                fromPosition = previousPosition(this.position);

                TopicActivity.curIndex = this.position;
                //设置试题序号
                String str = "<font color=#297be8>" + (this.position + 1) + "</font>" + "/" + ExamUtil.totalQuestionCount;
                TopicActivity.paperIdView.setText(Html.fromHtml(str));

            } else {
                // Notify of an aborted flip
                if (flipListener != null)
                    flipListener.onFirstReached();
            }
        }

        // Flip left, if last position is reached
        if (direction < 0) {
            // The test uses >=, so an empty adapter, whose last position is 0, also counts as the
            // end.
            if (this.position >= getLastPosition() && !circular) {
                Toast.makeText(getContext(), "已经是最后一题", 1000).show();
                if (flipListener != null)
                    flipListener.onLastReached();
            } else {
                // Increment position and slot
                slot = nextSlot(this.currentSlot);
                this.position = nextPosition(this.position);
                from = previousSlot(this.currentSlot);
                fromPosition = nextPosition(this.position);

                // Undo the step if the new position may not be shown
                if (ExamUtil.showGuestShareDialog(context, this.position)) {
                    // Each step is undone by its inverse. previousSlot(nextSlot(c)) is c, so slot
                    // and from both return to the current slot and nothing is reloaded below. The
                    // position returns to the page still shown.
                    slot = previousSlot(slot);
                    this.position = previousPosition(this.position);
                    from = nextSlot(from);
                    fromPosition = previousPosition(fromPosition);
                }
                TopicActivity.curIndex = this.position;
                //设置试题序号
                String str = "<font color=#297be8>" + (this.position + 1) + "</font>" + "/" + ExamUtil.totalQuestionCount;
                TopicActivity.paperIdView.setText(Html.fromHtml(str));

            }
        }

        // Update things if slot changed
        if (slot != this.currentSlot) {
            this.currentSlot = slot;
            // Grant an update before animation starts
            slots[from].updateView(fromPosition);
        }

        // Determine which view
        slots[this.currentSlot].requestContainerFocus();

        // Animate to the correct position
        flipAnimation.animateTo(this.currentSlot);
        startAnimation(flipAnimation);

        //设置收藏按钮
        int favoriteFlag = ((Question) TopicActivity.topics.get(TopicActivity.curIndex)).getFavoriteId();
        if (favoriteFlag == 0) {
            TopicActivity.collectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_favor1, 0, 0);
            TopicActivity.collectBtn.setText("收藏此题");
        } else {
            TopicActivity.collectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_favor2, 0, 0);
            TopicActivity.collectBtn.setText("取消收藏");
        }

        // Take away direction
        direction = 0;

    }

    /**
     * Checks if the swipe has met the threshold
     */
    void checkThreshold() {
        // Calculate the offset max
        float offsetMax = width * swipeRatio;
        // The snap threshold is (1 - swipeRatio) of the width in either direction. With width 480
        // and ratio 0.5, offsetMax and maxNeg are both 240; with ratio 0.3, maxNeg would be 336.
        int maxNeg = width - (int) offsetMax;

        // Grab the correct scroll postion
        int hScroll = slots[this.currentSlot].getScrollPosition();

        // Check for edge
        if (hScroll <= (maxNeg * -1)) {
            this.direction = 1;
        }
        if (hScroll >= maxNeg) {
            this.direction = -1;
        }

    }

    /**
     * Get the flipper item count
     */
    public int getFilpperCount() {
        // Without an adapter, the count is 0.
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Handle the intercept event
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Check for multi touch
        if (isMultiTouch(event)) {
            // Multi-touch events still reach the gesture detector, but interception is left to the
            // superclass.
            onTouch(event);
            return super.onInterceptTouchEvent(event);
        }

        // If touched and flip pending, then always intercept
        if (touched && flipPending && !consumed)
            return true;

        // Dispatch to ourself if not touched and flip pending
        onTouch(event);

        // Super onTouch
        return super.onInterceptTouchEvent(event);

    }

    /**
     * Flip on D-pad left and right, and pass all keys through
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        boolean r;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right moves forward through showPrevious and left moves back through showNext.
                // The key is still passed on, and super's result is returned.
                showPrevious();
                r = super.onKeyDown(keyCode, ev);
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                showNext();
                r = super.onKeyDown(keyCode, ev);
                break;

            default:
                r = super.onKeyDown(keyCode, ev);
        }
        return r;

    }

    /**
     * We subscribe to a width change
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Run super
        super.onLayout(changed, left, top, right, bottom);

        // Get new width
        width = right - left;

        // Update all if it changed
        if (changed) {
            // All slots are re-placed relative to the current one for the new width.
            slots[0].scrollToOffset(0, 0, currentSlot);
            slots[1].scrollToOffset(0, 0, currentSlot);
            slots[2].scrollToOffset(0, 0, currentSlot);
        }

    }

    /**
     * Set the adapter
     */
    public void setAdapter(Adapter adapter) {
        // Save a copy of the adapter
        this.adapter = adapter;

        // Set our dataset
        this.adapter.registerDataSetObserver(new GalleryDataObserver(this));

        // Reset positions
        this.position = 0;
        this.currentSlot = 0;

        // Update the slots
        this.slots[0].updateView(this.position);
        // With currentSlot 0, the next page goes in slot 1 and the previous in slot 2, as
        // slotOffset expects. In circular mode, slot 2 holds the last item.
        this.slots[1].updateView(nextPosition(this.position));
        this.slots[2].updateView(previousPosition(this.position));
        // Handle initial scroll reset
        this.slots[0].scrollToOffset(0, 0, this.currentSlot);
        this.slots[1].scrollToOffset(0, 0, this.currentSlot);
        this.slots[2].scrollToOffset(0, 0, this.currentSlot);

    }

    public void setAdapterForAutoFlippage(Adapter adapter) {
        // Set our dataset
        if (adapter != this.adapter)// setAdapter已为它注册过观察者
            adapter.registerDataSetObserver(new GalleryDataObserver(this));
        // Advances one page without animation. On the last question, only a toast is shown.
        if (TopicActivity.curIndex >= (ExamUtil.totalQuestionCount - 1)) {
            Toast.makeText(getContext(), "已经是最后一题", 1000).show();
        } else {
            int position2MoveTo = TopicActivity.curIndex + 1;
            // If the dialog is shown, nothing changes, curIndex included.
            if (ExamUtil.showGuestShareDialog(context, position2MoveTo)) {
                return;
            }
            TopicActivity.curIndex++;


            // Fill all slots from current
            if (currentSlot == 1) {//currentSlot == 1就是当前的切片。
                // Update the previous slot view
                slots[0].updateView(position2MoveTo - 1);
                // Update the current shown view, set the correct slot
                slots[1].updateView(position2MoveTo);
                // Update the next slot view
                slots[2].updateView(position2MoveTo + 1);
            }
            if (currentSlot == 2) {//currentSlot == 2就是当前的切片。
                // Update the next slot view
                slots[0].updateView(position2MoveTo + 1);
                // Update the previous slot view
                slots[1].updateView(position2MoveTo - 1);
                // Update the current shown view, set the correct slot
                slots[2].updateView(position2MoveTo);
            }
            if (currentSlot == 0) {//currentSlot == 0就是当前的切片。
                // Update the current shown view, set the correct slot
                slots[0].updateView(position2MoveTo);
                // Update the next slot view
                slots[1].updateView(position2MoveTo + 1);
                // Update the previous slot view
                slots[2].updateView(position2MoveTo - 1);
            }

            // Set after the slots are filled around the new index, matching the curIndex increment
            // above.
            position = position2MoveTo;

            //设置试题序号
            String str = "<font color=#297be8>" + (position + 1) + "</font>" + "/" + ExamUtil.totalQuestionCount;
            TopicActivity.paperIdView.setText(Html.fromHtml(str));
            //设置收藏按钮
            int favoriteFlag = ((Question) TopicActivity.topics.get(position2MoveTo)).getFavoriteId();
            if (favoriteFlag == 0) {
                TopicActivity.collectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_favor1, 0, 0);
                TopicActivity.collectBtn.setText("收藏此题");
            } else {
                TopicActivity.collectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_favor2, 0, 0);
                TopicActivity.collectBtn.setText("取消收藏");
            }
        }

    }

    /**
     * Set the flip animation duration
     */
    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    /**
     * Sets the flipper to circular or not
     * If not circular, we need to recreate the slots.
     */
    public void setCircular(boolean circular) {
        // Nothing is reloaded when the value does not change.
        if (this.circular != circular) {
            this.circular = circular;

            // First recreate if previous position
            if (this.position == getFirstPosition()) {
                slots[previousSlot(this.currentSlot)].updateView(previousPosition(this.position));
            }

            // Next recreate if last position
            if (this.position == getLastPosition()) {
                slots[nextSlot(this.currentSlot)].updateView(nextPosition(this.position));
            }
        }
    }

    /**
     * This will attach the flipper listener
     */
    public void setOnFlipperListener(FlipListener listener) {
        this.flipListener = listener;

    }

}
