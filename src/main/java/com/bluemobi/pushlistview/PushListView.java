package com.bluemobi.pushlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header that asks for a refresh and a footer that asks for the next
 * page. The caller names the header's and footer's layouts, views and hint strings by resource id
 * (setHeader_* / setFooter_*), then calls initWithContext before setAdapter.
 */
public class PushListView extends ListView {

	/** Told when the user pulls the header past its height, or pulls up or taps the footer. */
	public interface ListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float PULL_RATIO = 1.8f;

	private int header_layout, header_content, header_time, header_arrow, header_progressbar,
			header_textview, header_loading, header_normal, header_ready;
	private int footer_layout, footer_content, footer_progressbar, footer_textview, footer_normal,
			footer_ready;

	private View headerContent, headerArrow, headerProgressbar;
	private TextView headerTextview, headerTime;
	private View footerView, footerContent, footerProgressbar;
	private TextView footerTextview;
	private int headerHeight;

	private ListViewListener listViewListener;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private boolean footerReady;
	private float lastY = -1;

	public PushListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Inflates the header and footer named by the setters and adds them to the list. */
	public void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View headerView = inflater.inflate(header_layout, null);
		headerContent = headerView.findViewById(header_content);
		headerTime = (TextView) headerView.findViewById(header_time);
		headerArrow = headerView.findViewById(header_arrow);
		headerProgressbar = headerView.findViewById(header_progressbar);
		headerTextview = (TextView) headerView.findViewById(header_textview);
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		if (params != null && params.height > 0) {
			headerHeight = params.height;
		} else {
			headerContent.measure(0, 0);
			headerHeight = headerContent.getMeasuredHeight();
		}
		setHeaderVisibleHeight(0);
		addHeaderView(headerView);

		footerView = inflater.inflate(footer_layout, null);
		footerContent = footerView.findViewById(footer_content);
		footerProgressbar = footerView.findViewById(footer_progressbar);
		footerTextview = (TextView) footerView.findViewById(footer_textview);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView);
		setPullLoadEnable(pullLoadEnable);
	}

	public void setListViewListener(ListViewListener listViewListener) {
		this.listViewListener = listViewListener;
	}

	/** Shows the footer, and with it load-more, or hides both. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (footerContent != null) {
			footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
			footerView.setClickable(enable);
			showFooter(false);
		}
	}

	/** Ends a refresh: the header closes and shows its normal hint again. */
	public void stopRefresh() {
		refreshing = false;
		setHeaderVisibleHeight(0);
		showHeader(header_normal, false);
	}

	/** Ends a load-more: the footer shows its normal hint again. */
	public void stopLoadMore() {
		loading = false;
		showFooter(false);
	}

	public void setRefreshTime(String time) {
		if (headerTime != null) {
			headerTime.setText(time);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerContent == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && !refreshing
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / PULL_RATIO));
				showHeader(getHeaderVisibleHeight() > headerHeight ? header_ready : header_normal, false);
				setSelection(0);
				return true;
			}
			if (getLastVisiblePosition() == getCount() - 1 && pullLoadEnable && !loading && deltaY < 0) {
				footerReady = true;
				footerTextview.setText(footer_ready);
			}
			break;
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && !refreshing && getHeaderVisibleHeight() > 0) {
				if (getHeaderVisibleHeight() > headerHeight) {
					refreshing = true;
					setHeaderVisibleHeight(headerHeight);
					showHeader(header_loading, true);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				} else {
					setHeaderVisibleHeight(0);
				}
			} else if (footerReady) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		footerReady = false;
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		showFooter(true);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private void showHeader(int hint, boolean busy) {
		headerTextview.setText(hint);
		headerArrow.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
		headerProgressbar.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
	}

	private void showFooter(boolean busy) {
		footerReady = false;
		footerTextview.setText(footer_normal);
		footerTextview.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
		footerProgressbar.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
	}

	private int getHeaderVisibleHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		params.height = Math.max(0, height);
		headerContent.setLayoutParams(params);
	}

	public void setHeader_layout(int header_layout) {
		this.header_layout = header_layout;
	}

	public void setHeader_content(int header_content) {
		this.header_content = header_content;
	}

	public void setHeader_time(int header_time) {
		this.header_time = header_time;
	}

	public void setHeader_arrow(int header_arrow) {
		this.header_arrow = header_arrow;
	}

	public void setHeader_progressbar(int header_progressbar) {
		this.header_progressbar = header_progressbar;
	}

	public void setHeader_textview(int header_textview) {
		this.header_textview = header_textview;
	}

	public void setHeader_loading(int header_loading) {
		this.header_loading = header_loading;
	}

	public void setHeader_normal(int header_normal) {
		this.header_normal = header_normal;
	}

	public void setHeader_ready(int header_ready) {
		this.header_ready = header_ready;
	}

	public void setFooter_layout(int footer_layout) {
		this.footer_layout = footer_layout;
	}

	public void setFooter_content(int footer_content) {
		this.footer_content = footer_content;
	}

	public void setFooter_progressbar(int footer_progressbar) {
		this.footer_progressbar = footer_progressbar;
	}

	public void setFooter_textview(int footer_textview) {
		this.footer_textview = footer_textview;
	}

	public void setFooter_normal(int footer_normal) {
		this.footer_normal = footer_normal;
	}

	public void setFooter_ready(int footer_ready) {
		this.footer_ready = footer_ready;
	}
}
