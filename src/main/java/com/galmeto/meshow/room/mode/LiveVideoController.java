/*
 * Puts a live camera stream inside the room's video chat layout and takes it down again. The
 * constructor inserts a preview surface and a 1x1 hidden surface before the control bar and hands
 * both to VideoLive. It also wires the switch-camera, flash and end buttons to listener classes
 * that reach back into its package-private fields. stopLive tears down: it stops VideoLive,
 * removes the surfaces, hides the bar and sends a live-list request. The end button, exit
 * confirmation, network-dialog exit, hiding the panel, onClear and a lost network all lead to it.
 * Flash visibility reported by VideoLive is posted to ControllerHandler, not applied here.
 */
package com.galmeto.meshow.room.mode;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.MessageSender;
import com.galmeto.meshow.room.ChatPanelCallback;
import com.galmeto.meshow.room.videoplayer.VideoLive;
import com.galmeto.meshow.util.AppUtils;

import org.json.JSONObject;

public class LiveVideoController
  implements ChatPanelCallback, VideoLive.VideoLiveListener
{
  private static final String TAG = LiveVideoController.class.getSimpleName();
  private Context context;
  private RoomVideoChatLayout videoChatLayout;
  private VideoChatLayoutHolder layoutHolder;
  private RelativeLayout controlBar;
  private SurfaceView previewSurface;
  private SurfaceView hiddenSurface;
  private Button endButton;
  /**
   * These package-private fields are shared with the listener classes and ControllerHandler in
   * this package.
   */
  ImageView switchCameraButton;
  ImageView flashButton;
  Dialog networkDialog;
  Dialog exitDialog;
  /**
   * Last flash mode requested from VideoLive. FlashClickListener flips it, and
   * SwitchCameraListener resets it to false.
   */
  boolean flashOn;
  /**
   * ControllerHandler implicitly calls Handler(), so its messages run on the looper of the thread
   * that constructs this controller.
   */
  Handler handler = new ControllerHandler(this);
  private MessageSender messageSender;
  /**
   * Cleared by stopLive. Each shown use checks for null, so camera, flash, retry and URL calls
   * after teardown do nothing.
   */
  VideoLive videoLive;

  LiveVideoController(Context context, RoomVideoChatLayout layout, MessageSender sender)
  {
    this.context = context;
    this.messageSender = sender;
    this.videoChatLayout = layout;
    layout.findViewById(R.id.surfaceview).setVisibility(View.GONE);
    this.controlBar = ((RelativeLayout)this.videoChatLayout.findViewById(R.id.live_control_bar));
    this.controlBar.setVisibility(View.VISIBLE);
    this.previewSurface = new SurfaceView(this.context);
    this.previewSurface.getHolder().setKeepScreenOn(true);
    // Full short-side width at a 4:3 height. For example, a shortSide of 720 gives 720 by 540.
    ViewGroup.LayoutParams previewParams = new ViewGroup.LayoutParams(AppPaths.shortSide, 3 * AppPaths.shortSide / 4);
    this.previewSurface.setLayoutParams(previewParams);
    // Id 1 is the anchor that the control bar's layout rule below points at.
    this.previewSurface.setId(1);
    this.hiddenSurface = new SurfaceView(this.context);
    this.hiddenSurface.getHolder().setKeepScreenOn(true);
    // A 1x1 size gives VideoLive a second surface that takes almost no screen space.
    ViewGroup.LayoutParams hiddenParams = new ViewGroup.LayoutParams(1, 1);
    this.hiddenSurface.setLayoutParams(hiddenParams);
    Object[] formatArgs = new Object[1];
    formatArgs[0] = Integer.valueOf(layout.indexOfChild(this.controlBar));
    String.format("123====== liveControlBarLayout index = %s", formatArgs);
    // Both surfaces go before the bar in child order, so the bar is drawn over them. If the bar is
    // at index 3, the preview goes to 2 and the hidden surface to 3, and the bar ends at 5. If the
    // bar is at index 0, the index is -1 and the preview is appended at the end instead.
    layout.addView(this.previewSurface, -1 + layout.indexOfChild(this.controlBar));
    layout.addView(this.hiddenSurface, 1 + layout.indexOfChild(this.previewSurface));
    // anchor the control bar to the bottom of the preview surface (id 1)
    RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams)this.controlBar.getLayoutParams();
    barParams.addRule(8, 1);
    this.controlBar.setLayoutParams(barParams);
    this.switchCameraButton = ((ImageView)this.controlBar.findViewById(R.id.switch_camera_btn));
    // The switch-camera button is made visible only on devices with more than one camera.
    if (AppUtils.getCameraCount(this.context) > 1)
      this.switchCameraButton.setVisibility(View.VISIBLE);
    this.flashButton = ((ImageView)layout.findViewById(R.id.flash_closed_btn));
    // With no visible switch-camera button, the flash button gets a left margin of 10 density
    // units. For example, density 2.0 gives 20 px.
    if ((this.flashButton.getVisibility() == View.VISIBLE) && ((this.switchCameraButton == null) || (this.switchCameraButton.getVisibility() != View.VISIBLE)))
    {
      RelativeLayout.LayoutParams flashParams = (RelativeLayout.LayoutParams)this.flashButton.getLayoutParams();
      flashParams.setMargins((int)(AppPaths.density * 10.0F), 0, 0, 0);
      this.flashButton.setLayoutParams(flashParams);
    }
    // VideoLive reports back through this controller's VideoLiveListener methods: setFlashMode,
    // notifyNetworkDisconnected and notifyStartLive.
    this.videoLive = new VideoLive(this.context, this.previewSurface, this.hiddenSurface);
    this.videoLive.setVieoLiveListener(this);
    if (this.switchCameraButton != null)
      this.switchCameraButton.setOnClickListener(new SwitchCameraListener(this));
    this.flashButton.setOnClickListener(new FlashClickListener(this));
    this.endButton = ((Button)this.videoChatLayout.findViewById(R.id.live_end_btn));
    this.endButton.setOnClickListener(new EndLiveClickListener(this));
  }

  public final void setLayoutHolder(VideoChatLayoutHolder holder)
  {
    this.layoutHolder = holder;
  }

  /**
   * Has no effect once stopLive has cleared videoLive.
   */
  public final void setPlayUrl(String url)
  {
    if (this.videoLive != null)
      this.videoLive.setUrl(url);
  }

  /**
   * Each step checks and then nulls its own field, so a repeated call stops nothing new. It still
   * sends another live-list request each time, for example when onClear follows the end button.
   */
  public final void stopLive()
  {
    if (this.videoLive != null)
    {
      this.videoLive.onStopLive();
      this.videoLive = null;
    }
    if (this.previewSurface != null)
    {
      this.previewSurface.setVisibility(View.GONE);
      this.videoChatLayout.removeView(this.previewSurface);
      this.previewSurface = null;
    }
    if (this.hiddenSurface != null)
    {
      this.hiddenSurface.setVisibility(View.GONE);
      this.videoChatLayout.removeView(this.hiddenSurface);
      this.hiddenSurface = null;
    }
    if (this.controlBar != null)
      this.controlBar.setVisibility(View.GONE);
    // The request built with argument 2 is sent on every call, whether or not anything was
    // stopped.
    String json = ApiRequests.buildLiveListJson(2);
    this.messageSender.send(json);
  }

  @Override
  public final void onHide()
  {
  }

  /**
   * Hiding the panel ends the live. Becoming visible does nothing.
   */
  @Override
  public final void onSetVisible(boolean visible)
  {
    if (!visible)
    {
      stopLive();
    }
  }

  /**
   * Stops the live first, then dismisses whichever dialog is showing. A dialog that exists but is
   * not showing keeps its reference.
   */
  @Override
  public final void onClear()
  {
    stopLive();
    if ((this.networkDialog != null) && (this.networkDialog.isShowing()))
    {
      this.networkDialog.dismiss();
      this.networkDialog = null;
    }
    if ((this.exitDialog != null) && (this.exitDialog.isShowing()))
    {
      this.exitDialog.dismiss();
      this.exitDialog = null;
    }
  }

  /**
   * Handles no command and returns false for all of them.
   */
  @Override
  public final boolean onCommand(int command, JSONObject json)
  {
    return false;
  }

  /**
   * The flag travels as arg1 (1 or 0) in message 2, and ControllerHandler then updates the flash
   * button.
   */
  @Override
  public void setFlashMode(boolean enabled)
  {
    Message message = this.handler.obtainMessage(2);
    message.arg1 = enabled ? 1 : 0;
    this.handler.sendMessage(message);
  }

  @Override
  public void notifyNetworkDisconnected(boolean disconnected)
  {
    // If disconnected is false, or the network type is 0 or below, the live stops at once with no
    // dialog. For example, true with network type 1 goes on to the dialog.
    if ((!disconnected) || (AppUtils.getNetworkType(this.context) <= 0))
    {
      stopLive();
      return;
    }
    // An existing dialog that is still showing is left as is, so repeated reports open no second
    // one.
    if ((this.networkDialog != null) && (this.networkDialog.isShowing()))
      return;
    this.networkDialog = new Dialog(this.context, R.style.Theme_KKDialog);
    this.networkDialog.setCanceledOnTouchOutside(false);
    View dialogView = LayoutInflater.from(this.context).inflate(R.layout.kk_standard_dialog, null);
    TextView messageText = (TextView)dialogView.findViewById(R.id.text);
    Button okButton = (Button)dialogView.findViewById(R.id.dialog_button_ok);
    Button cancelButton = (Button)dialogView.findViewById(R.id.dialog_button_cancel);
    messageText.setText(R.string.kk_live_newwork_disconnected);
    okButton.setText(R.string.kk_live_retry);
    cancelButton.setText(R.string.kk_live_end);
    // Retry restarts the push through NetworkRetryListener. End stops the live through
    // NetworkExitListener.
    okButton.setOnClickListener(new NetworkRetryListener(this));
    cancelButton.setOnClickListener(new NetworkExitListener(this));
    // The dialog can't be closed by back or by an outside touch, so one of its two buttons must
    // close it.
    this.networkDialog.setCancelable(false);
    this.networkDialog.setContentView(dialogView);
    this.networkDialog.show();
  }

  /**
   * The OK button carries the go-on text and is wired to ExitConfirmListener, which reports true
   * and then stops the live. Cancel reports false. The callback may be null.
   */
  public final void showExitDialog(ExitCallback callback)
  {
    this.exitDialog = new Dialog(this.context, R.style.Theme_KKDialog);
    this.exitDialog.setCanceledOnTouchOutside(false);
    View dialogView = LayoutInflater.from(this.context).inflate(R.layout.kk_standard_dialog, null);
    TextView messageText = (TextView)dialogView.findViewById(R.id.text);
    Button okButton = (Button)dialogView.findViewById(R.id.dialog_button_ok);
    Button cancelButton = (Button)dialogView.findViewById(R.id.dialog_button_cancel);
    messageText.setText(R.string.kk_live_exit);
    okButton.setText(R.string.kk_live_go_on);
    cancelButton.setText(R.string.kk_cancel);
    okButton.setOnClickListener(new ExitConfirmListener(this, callback));
    cancelButton.setOnClickListener(new ExitCancelListener(this, callback));
    this.exitDialog.setCancelable(false);
    this.exitDialog.setContentView(dialogView);
    this.exitDialog.show();
  }

  /**
   * When VideoLive reports the start, the holder's live dialog is closed, if a holder has been
   * set.
   */
  @Override
  public void notifyStartLive()
  {
    if (this.layoutHolder != null)
      this.layoutHolder.dismissDialog();
  }
}
