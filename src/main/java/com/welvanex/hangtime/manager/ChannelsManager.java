/*
 * Keeps an in-memory list of channels and looks channels and their current videos up by id with a
 * linear scan, alongside a static current-channel id that is stored separately from that list.
 */
package com.welvanex.hangtime.manager;

import android.text.TextUtils;

import com.welvanex.hangtime.model.ScheduledVideo;
import com.welvanex.hangtime.model.ThorChannel;

import java.util.List;

public class ChannelsManager {
  private static final ChannelsManager ourInstance = new ChannelsManager();
  List<ThorChannel> channelListWithDefaultChannel;

  /**
   * The current channel id is a static field, so it is shared by every caller and is never checked
   * against the channel list.
   */
  public static String getCurrentChannel() {
    return currentChannel;
  }

  public static void setCurrentChannel(String currentChannel) {
    ChannelsManager.currentChannel = currentChannel;
  }
  private static String currentChannel;

  public static ChannelsManager getInstance() {
    return ourInstance;
  }

  private ChannelsManager() {

  }

  /**
   * Only the reference is stored, so later changes made to the caller's list show up in later
   * lookups; null or an empty list makes both lookups return null.
   */
  public void setChannelListWithDefaultChannel(List<ThorChannel> channelListWithDefaultChannel) {
    this.channelListWithDefaultChannel = channelListWithDefaultChannel;
  }

  /**
   * Scans in list order and skips entries whose id is empty or different; a matching entry whose
   * video is missing or has an empty video id does not end the search, so a later entry with the
   * same id can still supply the result.
   */
  public ScheduledVideo getCurrentVideoOfChannel(String currentChannelId) {
    if (TextUtils.isEmpty(currentChannelId))
      return null;
    if (channelListWithDefaultChannel == null || channelListWithDefaultChannel.size() < 1)
      return null;
    for (ThorChannel thorChannel : channelListWithDefaultChannel) {
      if (TextUtils.isEmpty(thorChannel.id) || !thorChannel.id.equals(currentChannelId)) {
        continue;
      }
      if (thorChannel.currentVideo != null) {
        if (thorChannel.currentVideo.video != null && !TextUtils.isEmpty(thorChannel.currentVideo.video.id)) {
         return thorChannel.currentVideo;
        }
      }
    }
    return null;
  }

  /**
   * Returns the first entry whose id equals the argument, even when that entry has no current
   * video; null for an empty id, an unset or empty list, or no match.
   */
  public ThorChannel getChannel(String currentChannelId) {
    if (TextUtils.isEmpty(currentChannelId))
      return null;
    if (channelListWithDefaultChannel == null || channelListWithDefaultChannel.size() < 1)
      return null;
    for (ThorChannel thorChannel : channelListWithDefaultChannel) {
      if (TextUtils.isEmpty(thorChannel.id) || !thorChannel.id.equals(currentChannelId)) {
        continue;
      }
      return thorChannel;
    }
    return null;
  }
}
