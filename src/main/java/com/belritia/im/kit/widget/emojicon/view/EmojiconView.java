/*
 * Builds the whole panel in its constructor from R.layout.emojicon_view and wires every control
 * there, so the grids work as soon as the view is inflated. A People pick goes to the
 * EmojiconClickedListener, which edits the input. A Fanfan pick never touches that listener and
 * goes out through RefreshReceiverUtils, so it also works when no listener is set. Both listeners
 * are optional and are read only when an event fires.
 */
package com.belritia.im.kit.widget.emojicon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.widget.chatinputview.interfaces.EmojiconClickedListener;
import com.belritia.im.kit.widget.emojicon.EmojiAdapter;
import com.belritia.im.kit.widget.emojicon.emoji.Fanfan;
import com.belritia.im.kit.widget.emojicon.emoji.People;

/**
 * The emoji panel: the People grid puts an emoji into the input, the Fanfan grid sends a big emoji
 * (GIF) through the GIF broadcast; tabs switch the grids, backspace deletes from the input. Tells its
 * listener when it comes into sight and when it leaves it.
 */
public class EmojiconView extends LinearLayout {

    public interface OnViewVisibleChangeListener {
        void onViewVisible();

        void onViewDisVisible();
    }

    private EmojiconClickedListener emojiconClickedListener;
    private OnViewVisibleChangeListener viewVisibleChangeListener;
    /**
     * Both grids stay in the view; after a tab click only one of them is visible.
     */
    private final GridView peopleGrid;
    private final GridView fanfanGrid;

    public EmojiconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates into this view itself, so the layout's children become children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.emojicon_view, this);
        // The layout must hold emojiconGrid, fanfanGrid, backspaceBtn, peopleTab and fanfanTab; a
        // missing id fails right here in the constructor.
        peopleGrid = (GridView) findViewById(R.id.emojiconGrid);
        fanfanGrid = (GridView) findViewById(R.id.fanfanGrid);
        // The click handlers index People.DATA and Fanfan.DATA by grid position, so each adapter
        // must list its array in order.
        peopleGrid.setAdapter(new EmojiAdapter(context, People.DATA));
        EmojiAdapter fanfanAdapter = new EmojiAdapter(context, Fanfan.DATA);
        // Marks the second adapter as the big-emoji grid.
        fanfanAdapter.setFanfan(true);
        fanfanGrid.setAdapter(fanfanAdapter);

        peopleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (emojiconClickedListener != null) {
                    // The position indexes the same array the adapter was given.
                    emojiconClickedListener.onEmojiconClicked(People.DATA[position]);
                }
            }
        });
        fanfanGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The big emoji is sent right away instead of going into the input.
                RefreshReceiverUtils.sendMessageGIFZDTalk(getContext(), Fanfan.DATA[position]);
            }
        });
        findViewById(R.id.backspaceBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiconClickedListener != null) {
                    emojiconClickedListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        // One listener serves both tabs: a click on fanfanTab shows only the Fanfan grid, and a
        // click on any other view shows only the People grid.
        OnClickListener tabListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean fanfan = v.getId() == R.id.fanfanTab;
                fanfanGrid.setVisibility(fanfan ? VISIBLE : GONE);
                peopleGrid.setVisibility(fanfan ? GONE : VISIBLE);
            }
        };
        findViewById(R.id.peopleTab).setOnClickListener(tabListener);
        findViewById(R.id.fanfanTab).setOnClickListener(tabListener);
    }

    /**
     * The same listener receives People emoji clicks and backspace presses.
     */
    public void setOnEmojiconBackspaceClickedListener(EmojiconClickedListener listener) {
        this.emojiconClickedListener = listener;
    }

    public void setViewVisibleChangeListener(OnViewVisibleChangeListener listener) {
        this.viewVisibleChangeListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Called for visibility changes on this view or any ancestor; isShown checks the whole
        // chain, so hiding a parent also reports the panel as gone, and the same state can be
        // reported more than once.
        super.onVisibilityChanged(changedView, visibility);
        if (viewVisibleChangeListener != null) {
            if (isShown()) {
                viewVisibleChangeListener.onViewVisible();
            } else {
                viewVisibleChangeListener.onViewDisVisible();
            }
        }
    }
}
