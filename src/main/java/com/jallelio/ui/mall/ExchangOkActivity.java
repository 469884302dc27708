/*
 * Shows the exchange-complete screen. Its single button closes it and returns to the frame screen:
 * it opens FrameActivity when the static historyFrameActivity reference is null, and otherwise
 * calls switchActivity(3) on the existing one.
 */
package com.jallelio.ui.mall;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jallelio.R;
import com.jallelio.ui.activity.FrameActivity;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.utils.IntentUtil;

public class ExchangOkActivity extends RootActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_exchang);
		
		this.findViewById(R.id.ook).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so the frame call below still runs after it.
				ExchangOkActivity.this.finish();
				if (FrameActivity.historyFrameActivity == null) // the old frame is not created yet: open it
					IntentUtil.classToActivity(ExchangOkActivity.this, FrameActivity.class, -1);
				else
				FrameActivity.historyFrameActivity.switchActivity(3);
			}
		});
	}
}
