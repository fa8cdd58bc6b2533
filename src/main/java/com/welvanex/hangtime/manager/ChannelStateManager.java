package com.welvanex.hangtime.manager;

import android.text.TextUtils;

import com.welvanex.hangtime.model.ChannelState;
import com.welvanex.hangtime.model.ScheduledVideo;

import java.util.HashMap;

/**
 * Eagerly created singleton. The map stays null until the first successful add, so readers must
 * handle a null map.
 */
public class ChannelStateManager {
  private static final ChannelStateManager ourInstance = new ChannelStateManager();
  /**
   * Map of String channel Id as Key and ChannelState as Value
   *
   * Map cannot add null as Key or Value
   */
  HashMap<String, ChannelState> channelStateMap;

  public static ChannelStateManager getInstance() {
    return ourInstance;
  }

  private ChannelStateManager() {
  }

  /**
   * Add channel to channelStateMap
   * @param channelId should not be null or empty
   * @param channelState should not be null
   */
  public void addToChannelStateList(String channelId, ChannelState channelState) {
    // A null state or empty id is dropped silently, so the map never holds a null key or value.
    if (channelState == null || TextUtils.isEmpty(channelId)) {
      return;
    }
    if (channelStateMap == null) {
      channelStateMap = new HashMap<>();
    }
    // Adding the same id again replaces the earlier state.
    channelStateMap.put(channelId, channelState);
  }

  /**
   * Get current video of a current Selected Channel.
   * @param currentChannelId currently selected channel
   * @return ScheduledVideo of currentSelectedChannel
   */
  public ScheduledVideo getScheduledVideoOfChannel(String currentChannelId) {
    if (TextUtils.isEmpty(currentChannelId))
      return null;
    if (channelStateMap == null || channelStateMap.size() < 1)
      return null;
    // An unknown channel and a channel without a current video both give null.
    if (channelStateMap.get(currentChannelId) == null || channelStateMap.get(currentChannelId).currentVideo == null)
      return null;
    return channelStateMap.get(currentChannelId).currentVideo;
  }
}
