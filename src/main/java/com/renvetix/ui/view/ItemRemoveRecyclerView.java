/*
 * RecyclerView whose rows slide left to reveal two buttons (item_delete and item_tong), reporting
 * row, delete and top clicks to an OnItemRemoveListener. A touch-down on a closed list caches the
 * row under the finger: its content layout, adapter position and total button width. Moves scroll
 * that layout within 0..menuWidth. A lift or cancel then settles it open or closed with a Scroller
 * that computeScroll drives. menuState tracks the phase, so one row is handled at a time and a
 * touch on an open list first closes it.
 */
package com.renvetix.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.renvetix.via.R;
import com.renvetix.app.utils.OnItemRemoveListener;

public class ItemRemoveRecyclerView extends RecyclerView{

    private Context context;

    /**
     * Obtained in onAttachedToWindow and recycled in onDetachedFromWindow.
     */
    private VelocityTracker velocityTracker ;
    private Scroller scroller;
    private OnItemRemoveListener itemActionListener;
    private int menuWidth ;
    /**
     * True while the list itself is being dragged; it keeps a vertical scroll from counting as a
     * row click.
     */
    private boolean isScrolling = false;
    private boolean isHorizontalMoved = false;
    private boolean isSettling = false;

    // 0: closed, 1: closing, 2: opening, 3: open
    private int menuState ;
    /**
     * Position of the previous event, used by ACTION_MOVE to compute each step.
     */
    private int lastX ;
    private int lastY ;
    private int position;

    //顶布局
    private LinearLayout contentLayout ;
    private TextView deleteButton ;
    private TextView topButton ;
    public ItemRemoveRecyclerView(Context context) {
        this(context, null);

    }

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        scroller = new Scroller(context,new LinearInterpolator());
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        isScrolling = state == RecyclerView.SCROLL_STATE_DRAGGING;
    }

    /**
     * Each frame while the Scroller runs moves contentLayout to the current offset and invalidates
     * for the next. After the animation ends, isSettling makes the state change happen once:
     * closing (1) becomes closed (0) and opening (2) becomes open (3).
     */
    @Override
    public void computeScroll() {
        if(scroller.computeScrollOffset()){
            contentLayout.scrollTo( scroller.getCurrX(),  scroller.getCurrY());
            invalidate();
        } else {
            if(isSettling){
                isSettling = false;
                if(menuState == 1){
                    menuState = 0 ;
                }
                if(menuState == 2){
                    menuState = 3 ;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    protected void onDetachedFromWindow() {
        velocityTracker.recycle();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        velocityTracker.addMovement(event);
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN :
                // Only a closed list starts a row gesture. Returning false on DOWN (empty space or
                // any other state) means no further events of this gesture arrive.
                if(menuState == 0){

                    View view = findChildViewUnder(x,y);

                    if(view == null){
                        return false ;
                    }else{
                        // The cast requires the adapter to create FriendViewHolder rows.
                        FriendViewHolder holder = (FriendViewHolder) getChildViewHolder( view);
                        contentLayout = holder.itemLayout;

                        position =holder.getAdapterPosition();

                        deleteButton = (TextView) contentLayout.findViewById(R.id.item_delete);
                        // menuWidth is the sum of both button widths, e.g. 120 + 120 = 240 px, and
                        // is the row's largest scroll offset.
                        menuWidth = deleteButton.getWidth();
                        deleteButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // itemActionListener is called directly, so a listener must be set
                                // before a menu button can be tapped; the row snaps back to 0
                                // without animation.
                                itemActionListener.onDeleteClick(position);
                                contentLayout.scrollTo(0,0);
                                menuState = 0 ;
                            }
                        });

                        topButton = (TextView) contentLayout.findViewById(R.id.item_tong);
                        menuWidth = menuWidth + topButton.getWidth();
                        topButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemActionListener.onTopClick(position);
                                contentLayout.scrollTo(0,0);
                                menuState = 0 ;
                            }
                        });
                    }
                    break ;
                } else if(menuState == 3){
                    // Animates the open row back by menuWidth and marks it closed at once; the
                    // touch goes no further.
                    scroller.startScroll(contentLayout.getScrollX(),0,-menuWidth,0, 200);
                    invalidate();
                    menuState = 0;
                }
                return false ;
            case MotionEvent.ACTION_MOVE :
                // A finger moving left gives positive dx, which raises scrollX and reveals the
                // menu. Only mostly horizontal steps move the row, clamped at the ends: scrollX
                // 200, dx 60 and menuWidth 240 pin it at 240.
                int dx = lastX - x ;
                int dy = lastY - y ;
                int scrollX = contentLayout.getScrollX();
                if(Math.abs(dx) > Math.abs(dy)){
                    isHorizontalMoved = true;
                    if(scrollX + dx <= 0){
                        contentLayout.scrollTo(0,0);
                        return true ;
                    } else if(scrollX + dx >= menuWidth){
                        contentLayout.scrollTo(menuWidth,0);
                        return true ;
                    }
                    contentLayout.scrollBy(dx,0);
                }
                break ;
            case MotionEvent.ACTION_CANCEL :
            case MotionEvent.ACTION_UP :
                // A cancelled touch settles the row like a lift, but is no click.
                if(event.getAction() == MotionEvent.ACTION_UP && !isHorizontalMoved && !isScrolling && itemActionListener != null){
                    itemActionListener.onItemClick(contentLayout, position);
                }
                isHorizontalMoved = false;
                // Velocity is in pixels per second. A mostly horizontal fling faster than 100
                // picks the direction: leftward opens and rightward closes. Otherwise the row
                // snaps to the nearer end: with menuWidth 240, scrollX 100 closes (goX -100) and
                // 150 opens (goX 90).
                velocityTracker.computeCurrentVelocity(1000);
                float xV = velocityTracker.getXVelocity();
                float yV = velocityTracker.getYVelocity();
                int scrollXDistance = contentLayout.getScrollX();
                int scrollViewMeasuredWidth = menuWidth ;
                int goX = 0 ;
                if(Math.abs(xV) > 100 && Math.abs(xV) > Math.abs(yV)){
                    if(xV <= -100){
                        goX = scrollViewMeasuredWidth - scrollXDistance;
                        menuState = 2 ;
                    } else if(xV > 100){
                        goX = - scrollXDistance;
                        menuState = 1 ;
                    }
                } else {
                    if(scrollXDistance < scrollViewMeasuredWidth/2){
                        if(scrollXDistance < scrollViewMeasuredWidth/2){
                            goX = - scrollXDistance;
                            menuState = 1 ;
                        }
                    }else{
                        goX = scrollViewMeasuredWidth - scrollXDistance;
                        menuState = 2 ;
                    }
                }
                // goX is relative to scrollXDistance, and every settle lasts 200 ms.
                scroller.startScroll(scrollXDistance,0,goX,0,200);
                isSettling = true;
                invalidate();
                // Clearing lets the next gesture measure velocity from scratch.
                velocityTracker.clear();
                break ;
            default:
                break ;
        }

        lastX = x ;
        lastY = y ;
        // Every event still reaches RecyclerView's own handling, so vertical scrolling works
        // alongside row sliding.
        return super.onTouchEvent(event);

    }

    /**
     * The listener receives onItemClick for rows as well as onDeleteClick and onTopClick from the
     * menu buttons.
     */
    public void setOnItemClickListener(OnItemRemoveListener listener) {
        itemActionListener = listener;
    }


}
