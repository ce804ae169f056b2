/*
 * Holds typed references to the views of the player_ui layout so callers reach each control as a
 * field instead of searching by id. inflate adds the layout's views into a required parent and
 * then hands that parent to bind. bind looks each id up under the given root in a fixed order and,
 * only when every lookup succeeds, passes all the views to the private constructor. The first
 * lookup that returns null ends the search and is reported as a NullPointerException naming that
 * view's resource. The fields are final and set once, so a binding reflects the view tree as it
 * was when bind ran.
 */
package be.zaltator.player.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import be.zaltator.player.ui.R;
import be.zaltator.player.ui.elements.Button;
import be.zaltator.player.ui.elements.ForwardBackwardButton;
import be.zaltator.player.ui.elements.Icon;
import be.zaltator.player.ui.elements.Image;
import be.zaltator.player.ui.elements.Text;
import be.zaltator.player.ui.elements.TopBottomButton;

public final class PlayerUiBinding implements ViewBinding {
  /**
   * The view handed to bind; after inflate this is the caller's parent group, not a view created
   * from player_ui.
   */
  @NonNull
  private final View rootView;

  /**
   * Each public field is a reference into the existing view tree, found by bind; the binding
   * creates none of these views itself.
   */
  @NonNull
  public final Button adSkipButton;

  @NonNull
  public final Text adSkipText;

  @NonNull
  public final TopBottomButton audioDescriptionButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Image backgroundImg;

  @NonNull
  public final ForwardBackwardButton backward;

  @NonNull
  public final LinearLayout bottomControls;

  @NonNull
  public final Text castText;

  /**
   * Found by id like every other field here, unlike the button bindings, where container is the
   * root view itself.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Text currentTimeText;

  @NonNull
  public final Text durationTimeText;

  @NonNull
  public final ForwardBackwardButton forward;

  @NonNull
  public final TopBottomButton fullScreenButton;

  @NonNull
  public final TopBottomButton liveButton;

  @NonNull
  public final LinearLayout liveIndicator;

  @NonNull
  public final ImageView liveIndicatorDot;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final TopBottomButton muteUnmuteButton;

  @NonNull
  public final TopBottomButton pipButton;

  @NonNull
  public final FrameLayout playPauseLarge;

  @NonNull
  public final Icon playPauseLargeIcon;

  @NonNull
  public final TopBottomButton restartButton;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final FrameLayout seekBarRightContainer;

  @NonNull
  public final TopBottomButton settingsButton;

  @NonNull
  public final TopBottomButton subtitlesButton;

  @NonNull
  public final FrameLayout topRightUiSlot;

  @NonNull
  public final Text videoSubtitle;

  @NonNull
  public final Text videoTitle;

  /**
   * Private so that only bind can build an instance, and only after all lookups have returned
   * non-null views, which is what makes the NonNull markings on the fields hold.
   */
  private PlayerUiBinding(@NonNull View rootView, @NonNull Button adSkipButton,
      @NonNull Text adSkipText, @NonNull TopBottomButton audioDescriptionButton,
      @NonNull ImageView background, @NonNull Image backgroundImg,
      @NonNull ForwardBackwardButton backward, @NonNull LinearLayout bottomControls,
      @NonNull Text castText, @NonNull ConstraintLayout container,
      @NonNull Text currentTimeText, @NonNull Text durationTimeText,
      @NonNull ForwardBackwardButton forward, @NonNull TopBottomButton fullScreenButton,
      @NonNull TopBottomButton liveButton, @NonNull LinearLayout liveIndicator,
      @NonNull ImageView liveIndicatorDot, @NonNull ProgressBar loadingIndicator,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull TopBottomButton muteUnmuteButton,
      @NonNull TopBottomButton pipButton, @NonNull FrameLayout playPauseLarge,
      @NonNull Icon playPauseLargeIcon, @NonNull TopBottomButton restartButton,
      @NonNull SeekBar seekBar, @NonNull FrameLayout seekBarRightContainer,
      @NonNull TopBottomButton settingsButton, @NonNull TopBottomButton subtitlesButton,
      @NonNull FrameLayout topRightUiSlot, @NonNull Text videoSubtitle, @NonNull Text videoTitle) {
    this.rootView = rootView;
    this.adSkipButton = adSkipButton;
    this.adSkipText = adSkipText;
    this.audioDescriptionButton = audioDescriptionButton;
    this.background = background;
    this.backgroundImg = backgroundImg;
    this.backward = backward;
    this.bottomControls = bottomControls;
    this.castText = castText;
    this.container = container;
    this.currentTimeText = currentTimeText;
    this.durationTimeText = durationTimeText;
    this.forward = forward;
    this.fullScreenButton = fullScreenButton;
    this.liveButton = liveButton;
    this.liveIndicator = liveIndicator;
    this.liveIndicatorDot = liveIndicatorDot;
    this.loadingIndicator = loadingIndicator;
    this.mediaRouteButton = mediaRouteButton;
    this.muteUnmuteButton = muteUnmuteButton;
    this.pipButton = pipButton;
    this.playPauseLarge = playPauseLarge;
    this.playPauseLargeIcon = playPauseLargeIcon;
    this.restartButton = restartButton;
    this.seekBar = seekBar;
    this.seekBarRightContainer = seekBarRightContainer;
    this.settingsButton = settingsButton;
    this.subtitlesButton = subtitlesButton;
    this.topRightUiSlot = topRightUiSlot;
    this.videoSubtitle = videoSubtitle;
    this.videoTitle = videoTitle;
  }

  /**
   * Returns whatever view was passed to bind, so after inflate the caller gets back its own parent
   * rather than a new layout root.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate form here; it always attaches, and there is no overload that inflates without
   * a parent.
   */
  @NonNull
  public static PlayerUiBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Attaching needs a real parent, so a null one fails here with the message "parent" before any
    // layout inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate adds the inflated views to parent; its
    // return value is not needed because parent is bound next.
    inflater.inflate(R.layout.player_ui, parent);
    // Binding parent means all of the lookups search parent's subtree, which now holds the views
    // just added.
    return bind(parent);
  }

  /**
   * Lookups run in the order written, so the error names the earliest missing view in that order:
   * if both ad_skip_text and video_title are absent, the message names ad_skip_text, because the
   * search stops there.
   */
  @NonNull
  public static PlayerUiBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // A labelled block used as an early exit: break jumps to the error code after the block, and
    // the block can only leave normally through its return.
    missingId: {
      id = R.id.ad_skip_button;
      // findChildViewById is generic, so a view that exists under this id but has another class
      // fails with ClassCastException here, not with the missing-view message.
      Button adSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (adSkipButton == null) {
        break missingId;
      }

      id = R.id.ad_skip_text;
      Text adSkipText = ViewBindings.findChildViewById(rootView, id);
      if (adSkipText == null) {
        break missingId;
      }

      id = R.id.audio_description_button;
      TopBottomButton audioDescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (audioDescriptionButton == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.background_img;
      Image backgroundImg = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImg == null) {
        break missingId;
      }

      id = R.id.backward;
      ForwardBackwardButton backward = ViewBindings.findChildViewById(rootView, id);
      if (backward == null) {
        break missingId;
      }

      id = R.id.bottom_controls;
      LinearLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.cast_text;
      Text castText = ViewBindings.findChildViewById(rootView, id);
      if (castText == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.current_time_text;
      Text currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.duration_time_text;
      Text durationTimeText = ViewBindings.findChildViewById(rootView, id);
      if (durationTimeText == null) {
        break missingId;
      }

      id = R.id.forward;
      ForwardBackwardButton forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      id = R.id.full_screen_button;
      TopBottomButton fullScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenButton == null) {
        break missingId;
      }

      id = R.id.live_button;
      TopBottomButton liveButton = ViewBindings.findChildViewById(rootView, id);
      if (liveButton == null) {
        break missingId;
      }

      id = R.id.live_indicator;
      LinearLayout liveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicator == null) {
        break missingId;
      }

      id = R.id.live_indicator_dot;
      ImageView liveIndicatorDot = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicatorDot == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.mute_unmute_button;
      TopBottomButton muteUnmuteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteUnmuteButton == null) {
        break missingId;
      }

      id = R.id.pip_button;
      TopBottomButton pipButton = ViewBindings.findChildViewById(rootView, id);
      if (pipButton == null) {
        break missingId;
      }

      id = R.id.play_pause_large;
      FrameLayout playPauseLarge = ViewBindings.findChildViewById(rootView, id);
      if (playPauseLarge == null) {
        break missingId;
      }

      id = R.id.play_pause_large_icon;
      Icon playPauseLargeIcon = ViewBindings.findChildViewById(rootView, id);
      if (playPauseLargeIcon == null) {
        break missingId;
      }

      id = R.id.restart_button;
      TopBottomButton restartButton = ViewBindings.findChildViewById(rootView, id);
      if (restartButton == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_right_container;
      FrameLayout seekBarRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarRightContainer == null) {
        break missingId;
      }

      id = R.id.settings_button;
      TopBottomButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.subtitles_button;
      TopBottomButton subtitlesButton = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesButton == null) {
        break missingId;
      }

      id = R.id.top_right_ui_slot;
      FrameLayout topRightUiSlot = ViewBindings.findChildViewById(rootView, id);
      if (topRightUiSlot == null) {
        break missingId;
      }

      id = R.id.video_subtitle;
      Text videoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (videoSubtitle == null) {
        break missingId;
      }

      id = R.id.video_title;
      Text videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the arguments must stay in the
      // constructor's parameter order, since many share a type and a swap would still compile.
      return new PlayerUiBinding(rootView, adSkipButton, adSkipText, audioDescriptionButton,
          background, backgroundImg, backward, bottomControls, castText, container, currentTimeText,
          durationTimeText, forward, fullScreenButton, liveButton, liveIndicator, liveIndicatorDot,
          loadingIndicator, mediaRouteButton, muteUnmuteButton, pipButton, playPauseLarge,
          playPauseLargeIcon, restartButton, seekBar, seekBarRightContainer, settingsButton,
          subtitlesButton, topRightUiSlot, videoSubtitle, videoTitle);
    }
    // Turns the numeric id into its full resource name for the message; this local may share the
    // label's name because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time keeps a layout that lacks a required view from yielding a binding with
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
