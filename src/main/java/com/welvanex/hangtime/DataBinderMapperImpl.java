/*
 * Maps layout resource ids and view tags to the binding classes that wrap inflated layouts, for
 * the androidx data binding library. A static table first turns each known R.layout id into a
 * small private number from 1 to 61. getDataBinder switches on that number, then compares the root
 * view's tag string to pick the exact implementation class, with separate classes for the
 * layout-land and layout-ko variants. Two nested tables, each built on its first use, answer the
 * reverse questions: getLayoutId turns a tag string back into a layout id, and convertBrIdToString
 * turns an integer id into a name. collectDependencies returns one further mapper from the
 * androidx baseAdapters package.
 */
package com.welvanex.hangtime;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.databinding.ActivityDigitalTicketBindingImpl;
import com.welvanex.hangtime.databinding.ActivityHangsContainerBindingImpl;
import com.welvanex.hangtime.databinding.ActivityHangsContainerBindingLandImpl;
import com.welvanex.hangtime.databinding.ActivityOnboarding0chooseyourloginBindingImpl;
import com.welvanex.hangtime.databinding.ActivityOnboarding0chooseyourloginBindingKoImpl;
import com.welvanex.hangtime.databinding.ActivityProfileBindingImpl;
import com.welvanex.hangtime.databinding.BottomSheetUserBindingImpl;
import com.welvanex.hangtime.databinding.DialogHangsShowingChannelBindingImpl;
import com.welvanex.hangtime.databinding.DialogShowpointsinfoBindingImpl;
import com.welvanex.hangtime.databinding.FragmentAchievementBindingImpl;
import com.welvanex.hangtime.databinding.FragmentAvatarsBindingImpl;
import com.welvanex.hangtime.databinding.FragmentChannelItemBindingImpl;
import com.welvanex.hangtime.databinding.FragmentCreateEditHangBindingImpl;
import com.welvanex.hangtime.databinding.FragmentGuideBindingImpl;
import com.welvanex.hangtime.databinding.FragmentHangBindingImpl;
import com.welvanex.hangtime.databinding.FragmentHangBindingLandImpl;
import com.welvanex.hangtime.databinding.FragmentHangManagementBindingImpl;
import com.welvanex.hangtime.databinding.FragmentHangManagementTabsLayoutBindingImpl;
import com.welvanex.hangtime.databinding.FragmentHangSettingsBindingImpl;
import com.welvanex.hangtime.databinding.FragmentNowPlayingBindingImpl;
import com.welvanex.hangtime.databinding.FragmentPointsHistoryBindingImpl;
import com.welvanex.hangtime.databinding.FragmentScheduleBindingImpl;
import com.welvanex.hangtime.databinding.FragmentSelectMediaYoutubeBindingImpl;
import com.welvanex.hangtime.databinding.FragmentSelectVideoBindingImpl;
import com.welvanex.hangtime.databinding.FragmentUserBindingImpl;
import com.welvanex.hangtime.databinding.FragmentUserOptionsBindingImpl;
import com.welvanex.hangtime.databinding.ListItemChannelProgamListBindingImpl;
import com.welvanex.hangtime.databinding.ListItemGuideNowPlayingProgramBindingImpl;
import com.welvanex.hangtime.databinding.ListItemGuideScheduleProgramBindingImpl;
import com.welvanex.hangtime.databinding.ListItemHangAvatarBindingImpl;
import com.welvanex.hangtime.databinding.ListItemHangBindingImpl;
import com.welvanex.hangtime.databinding.ListItemHangButtonBindingImpl;
import com.welvanex.hangtime.databinding.ListItemHangChannelListInfoBindingImpl;
import com.welvanex.hangtime.databinding.ListItemHangMemberBindingImpl;
import com.welvanex.hangtime.databinding.ListItemHangStyleBindingImpl;
import com.welvanex.hangtime.databinding.ListItemNonmemberFriendBindingImpl;
import com.welvanex.hangtime.databinding.ListItemNowPlayingProgramBindingImpl;
import com.welvanex.hangtime.databinding.ListItemScheduleProgramBindingImpl;
import com.welvanex.hangtime.databinding.ListItemYoutubeVideoBindingImpl;
import com.welvanex.hangtime.databinding.MenuSlideinHeaderBindingImpl;
import com.welvanex.hangtime.databinding.MenuitemHangiconBindingImpl;
import com.welvanex.hangtime.databinding.PendingfriendsItemBindingImpl;
import com.welvanex.hangtime.databinding.ReferredfriendsItemBindingImpl;
import com.welvanex.hangtime.databinding.SlideoutSuperchatContainerBindingImpl;
import com.welvanex.hangtime.databinding.UserPartHangBindingImpl;
import com.welvanex.hangtime.databinding.UserPartInfoBindingImpl;
import com.welvanex.hangtime.databinding.UserPartLevelBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemAvatarBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemChannel16x9BindingImpl;
import com.welvanex.hangtime.databinding.ViewItemChannel4x3BindingImpl;
import com.welvanex.hangtime.databinding.ViewItemChatBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemChatV1BindingImpl;
import com.welvanex.hangtime.databinding.ViewItemEmoteBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemHangAvatarBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemHangBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemLeaderboardRowBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemNotifFriendAcceptedBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemNotifFriendRequestBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemNotifHangBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemPlaylistRowBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemSelectableUserBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemUserBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemVideoBindingImpl;
import com.welvanex.hangtime.databinding.ViewItemWideVideoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper and holds no instance fields. Every answer depends only on
 * the arguments and on static tables filled in class and nested-class initializers, so any two
 * instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout numbers run from 1 to 61 with no gaps and no repeats. They are compile-time
   * constants, so they can serve as case labels in getDataBinder. No constant uses zero, and this
   * matters because getDataBinder reads a zero from the lookup table as "layout not known here".
   * Adding a layout needs four things: a constant here, a put in the static block, a case in
   * getDataBinder and its tag in InnerLayoutIdLookup. If any one is missing, that layout returns
   * null or throws.
   */
  private static final int LAYOUT_ACTIVITYDIGITALTICKET = 1;

  /**
   * activity_hangs_container has a default file and a layout-land file but only one number here.
   * The number picks the case, and inside that case the view tag picks the class.
   */
  private static final int LAYOUT_ACTIVITYHANGSCONTAINER = 2;

  /**
   * Likewise, one number covers both the default and the layout-ko onboarding files.
   */
  private static final int LAYOUT_ACTIVITYONBOARDING0CHOOSEYOURLOGIN = 3;

  private static final int LAYOUT_ACTIVITYPROFILE = 4;

  private static final int LAYOUT_BOTTOMSHEETUSER = 5;

  private static final int LAYOUT_DIALOGHANGSSHOWINGCHANNEL = 6;

  private static final int LAYOUT_DIALOGSHOWPOINTSINFO = 7;

  private static final int LAYOUT_FRAGMENTACHIEVEMENT = 8;

  private static final int LAYOUT_FRAGMENTAVATARS = 9;

  private static final int LAYOUT_FRAGMENTCHANNELITEM = 10;

  private static final int LAYOUT_FRAGMENTCREATEEDITHANG = 11;

  private static final int LAYOUT_FRAGMENTGUIDE = 12;

  /**
   * fragment_hang also has a default file and a landscape file under this single number.
   */
  private static final int LAYOUT_FRAGMENTHANG = 13;

  private static final int LAYOUT_FRAGMENTHANGMANAGEMENT = 14;

  private static final int LAYOUT_FRAGMENTHANGMANAGEMENTTABSLAYOUT = 15;

  private static final int LAYOUT_FRAGMENTHANGSETTINGS = 16;

  private static final int LAYOUT_FRAGMENTNOWPLAYING = 17;

  private static final int LAYOUT_FRAGMENTPOINTSHISTORY = 18;

  private static final int LAYOUT_FRAGMENTSCHEDULE = 19;

  private static final int LAYOUT_FRAGMENTSELECTMEDIAYOUTUBE = 20;

  private static final int LAYOUT_FRAGMENTSELECTVIDEO = 21;

  private static final int LAYOUT_FRAGMENTUSER = 22;

  private static final int LAYOUT_FRAGMENTUSEROPTIONS = 23;

  private static final int LAYOUT_LISTITEMCHANNELPROGAMLIST = 24;

  private static final int LAYOUT_LISTITEMGUIDENOWPLAYINGPROGRAM = 25;

  private static final int LAYOUT_LISTITEMGUIDESCHEDULEPROGRAM = 26;

  private static final int LAYOUT_LISTITEMHANG = 27;

  private static final int LAYOUT_LISTITEMHANGAVATAR = 28;

  private static final int LAYOUT_LISTITEMHANGBUTTON = 29;

  private static final int LAYOUT_LISTITEMHANGCHANNELLISTINFO = 30;

  private static final int LAYOUT_LISTITEMHANGMEMBER = 31;

  private static final int LAYOUT_LISTITEMHANGSTYLE = 32;

  private static final int LAYOUT_LISTITEMNONMEMBERFRIEND = 33;

  private static final int LAYOUT_LISTITEMNOWPLAYINGPROGRAM = 34;

  private static final int LAYOUT_LISTITEMSCHEDULEPROGRAM = 35;

  private static final int LAYOUT_LISTITEMYOUTUBEVIDEO = 36;

  private static final int LAYOUT_MENUSLIDEINHEADER = 37;

  private static final int LAYOUT_MENUITEMHANGICON = 38;

  private static final int LAYOUT_PENDINGFRIENDSITEM = 39;

  private static final int LAYOUT_REFERREDFRIENDSITEM = 40;

  private static final int LAYOUT_SLIDEOUTSUPERCHATCONTAINER = 41;

  private static final int LAYOUT_USERPARTHANG = 42;

  private static final int LAYOUT_USERPARTINFO = 43;

  private static final int LAYOUT_USERPARTLEVEL = 44;

  private static final int LAYOUT_VIEWITEMAVATAR = 45;

  /**
   * view_item_channel_16x9 and view_item_channel_4x3 are separate layout resources with their own
   * resource ids, not qualifier variants of one file. So each gets its own number and its own
   * case.
   */
  private static final int LAYOUT_VIEWITEMCHANNEL16X9 = 46;

  private static final int LAYOUT_VIEWITEMCHANNEL4X3 = 47;

  private static final int LAYOUT_VIEWITEMCHAT = 48;

  private static final int LAYOUT_VIEWITEMCHATV1 = 49;

  private static final int LAYOUT_VIEWITEMEMOTE = 50;

  private static final int LAYOUT_VIEWITEMHANG = 51;

  private static final int LAYOUT_VIEWITEMHANGAVATAR = 52;

  private static final int LAYOUT_VIEWITEMLEADERBOARDROW = 53;

  private static final int LAYOUT_VIEWITEMNOTIFFRIENDACCEPTED = 54;

  private static final int LAYOUT_VIEWITEMNOTIFFRIENDREQUEST = 55;

  private static final int LAYOUT_VIEWITEMNOTIFHANG = 56;

  private static final int LAYOUT_VIEWITEMPLAYLISTROW = 57;

  private static final int LAYOUT_VIEWITEMSELECTABLEUSER = 58;

  private static final int LAYOUT_VIEWITEMUSER = 59;

  private static final int LAYOUT_VIEWITEMVIDEO = 60;

  /**
   * The largest local number, 61, equals the count of layouts and the capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP below, so that table is presized for every entry.
   */
  private static final int LAYOUT_VIEWITEMWIDEVIDEO = 61;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. SparseIntArray keeps
   * its keys sorted and finds them by binary search, without boxing. Its get returns 0 for an
   * absent key, and getDataBinder relies on that to spot layouts this mapper does not own. The
   * table is filled once in the static block and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(61);

  static {
    // Runs once when the class is initialized, before any method can read the table. Each put
    // pairs one layout resource with its local number. The keys are distinct resource ids, so no
    // entry overwrites another; putting the same resource twice would silently keep only the later
    // value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_digital_ticket, LAYOUT_ACTIVITYDIGITALTICKET);
    // The landscape and default versions of activity_hangs_container share one resource id, so
    // this single entry covers both. The same holds for the onboarding layout and for
    // fragment_hang below.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hangs_container, LAYOUT_ACTIVITYHANGSCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_onboarding_0chooseyourlogin, LAYOUT_ACTIVITYONBOARDING0CHOOSEYOURLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_user, LAYOUT_BOTTOMSHEETUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_hangs_showing_channel, LAYOUT_DIALOGHANGSSHOWINGCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_showpointsinfo, LAYOUT_DIALOGSHOWPOINTSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_achievement, LAYOUT_FRAGMENTACHIEVEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_avatars, LAYOUT_FRAGMENTAVATARS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_channel_item, LAYOUT_FRAGMENTCHANNELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_edit_hang, LAYOUT_FRAGMENTCREATEEDITHANG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guide, LAYOUT_FRAGMENTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hang, LAYOUT_FRAGMENTHANG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hang_management, LAYOUT_FRAGMENTHANGMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hang_management_tabs_layout, LAYOUT_FRAGMENTHANGMANAGEMENTTABSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hang_settings, LAYOUT_FRAGMENTHANGSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_now_playing, LAYOUT_FRAGMENTNOWPLAYING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_points_history, LAYOUT_FRAGMENTPOINTSHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_schedule, LAYOUT_FRAGMENTSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_media_youtube, LAYOUT_FRAGMENTSELECTMEDIAYOUTUBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_video, LAYOUT_FRAGMENTSELECTVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user, LAYOUT_FRAGMENTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_options, LAYOUT_FRAGMENTUSEROPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_channel_progam_list, LAYOUT_LISTITEMCHANNELPROGAMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_guide_now_playing_program, LAYOUT_LISTITEMGUIDENOWPLAYINGPROGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_guide_schedule_program, LAYOUT_LISTITEMGUIDESCHEDULEPROGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_hang, LAYOUT_LISTITEMHANG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_hang_avatar, LAYOUT_LISTITEMHANGAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_hang_button, LAYOUT_LISTITEMHANGBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_hang_channel_list_info, LAYOUT_LISTITEMHANGCHANNELLISTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_hang_member, LAYOUT_LISTITEMHANGMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_hang_style, LAYOUT_LISTITEMHANGSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_nonmember_friend, LAYOUT_LISTITEMNONMEMBERFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_now_playing_program, LAYOUT_LISTITEMNOWPLAYINGPROGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_schedule_program, LAYOUT_LISTITEMSCHEDULEPROGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_youtube_video, LAYOUT_LISTITEMYOUTUBEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_slidein_header, LAYOUT_MENUSLIDEINHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menuitem_hangicon, LAYOUT_MENUITEMHANGICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pendingfriends_item, LAYOUT_PENDINGFRIENDSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.referredfriends_item, LAYOUT_REFERREDFRIENDSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slideout_superchat_container, LAYOUT_SLIDEOUTSUPERCHATCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_part_hang, LAYOUT_USERPARTHANG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_part_info, LAYOUT_USERPARTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_part_level, LAYOUT_USERPARTLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_avatar, LAYOUT_VIEWITEMAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_channel_16x9, LAYOUT_VIEWITEMCHANNEL16X9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_channel_4x3, LAYOUT_VIEWITEMCHANNEL4X3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_chat, LAYOUT_VIEWITEMCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_chat_v1, LAYOUT_VIEWITEMCHATV1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_emote, LAYOUT_VIEWITEMEMOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_hang, LAYOUT_VIEWITEMHANG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_hang_avatar, LAYOUT_VIEWITEMHANGAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_leaderboard_row, LAYOUT_VIEWITEMLEADERBOARDROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_notif_friend_accepted, LAYOUT_VIEWITEMNOTIFFRIENDACCEPTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_notif_friend_request, LAYOUT_VIEWITEMNOTIFFRIENDREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_notif_hang, LAYOUT_VIEWITEMNOTIFHANG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_playlist_row, LAYOUT_VIEWITEMPLAYLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_selectable_user, LAYOUT_VIEWITEMSELECTABLEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_user, LAYOUT_VIEWITEMUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_video, LAYOUT_VIEWITEMVIDEO);
    // After this last entry the table holds 61 keys, matching both its presized capacity and the
    // 61 cases in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_wide_video, LAYOUT_VIEWITEMWIDEVIDEO);
  }

  /**
   * Creates the binding object for an inflated root view. It maps layoutId to a local number,
   * requires a non-null tag on view, compares that tag with the one or two strings valid for the
   * layout, and constructs the matching class with component and view. Example:
   * R.layout.fragment_hang gives 13. A tag of layout-land/fragment_hang_0 fails the first test,
   * passes the second and returns a FragmentHangBindingLandImpl. An unknown layout id yields null;
   * a known id with a wrong tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when layoutId was never put, for example for any int that is
    // not one of the 61 layout ids listed above.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids this mapper owns go further. Any other id skips to the final return, so the method
    // returns null rather than throwing for layouts it does not know.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known. An unknown layoutId with a null view therefore
      // still returns null, while a known one with a null view fails here with a
      // NullPointerException.
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag cannot be matched to any variant. The method
      // throws here and never falls back to a default class.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through to the next.
      // The 61 cases cover every value the lookup table can hold, so control never leaves this
      // switch normally.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDIGITALTICKET: {
          // Tags are compared with equals, so the match is exact and case-sensitive, including the
          // folder prefix and the trailing _0. Because equals is called on the literal, a tag that
          // is not a String raises no exception; it simply fails to match.
          if ("layout/activity_digital_ticket_0".equals(tag)) {
            return new ActivityDigitalTicketBindingImpl(component, view);
          }
          // The message names the layout and echoes the received tag, which shows at once which
          // string the mismatched view actually carried.
          throw new IllegalArgumentException("The tag for activity_digital_ticket is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHANGSCONTAINER: {
          // Landscape is tested first here. Each test is an exact match on a distinct string, so
          // only one can equal the tag and the order does not change the result.
          if ("layout-land/activity_hangs_container_0".equals(tag)) {
            return new ActivityHangsContainerBindingLandImpl(component, view);
          }
          if ("layout/activity_hangs_container_0".equals(tag)) {
            return new ActivityHangsContainerBindingImpl(component, view);
          }
          // Reached when the tag matches neither variant, for instance a tag from another layout
          // or one with a different suffix.
          throw new IllegalArgumentException("The tag for activity_hangs_container is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONBOARDING0CHOOSEYOURLOGIN: {
          // The layout-ko tag selects the distinct class
          // ActivityOnboarding0chooseyourloginBindingKoImpl. Views inflated from either onboarding
          // file reach this same case because both files share one resource id.
          if ("layout-ko/activity_onboarding_0chooseyourlogin_0".equals(tag)) {
            return new ActivityOnboarding0chooseyourloginBindingKoImpl(component, view);
          }
          if ("layout/activity_onboarding_0chooseyourlogin_0".equals(tag)) {
            return new ActivityOnboarding0chooseyourloginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_onboarding_0chooseyourlogin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          // Most layouts, like activity_profile, have only a default file, so exactly one tag is
          // accepted and any other string throws.
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETUSER: {
          if ("layout/bottom_sheet_user_0".equals(tag)) {
            return new BottomSheetUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_user is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGHANGSSHOWINGCHANNEL: {
          if ("layout/dialog_hangs_showing_channel_0".equals(tag)) {
            return new DialogHangsShowingChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_hangs_showing_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSHOWPOINTSINFO: {
          if ("layout/dialog_showpointsinfo_0".equals(tag)) {
            return new DialogShowpointsinfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_showpointsinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACHIEVEMENT: {
          if ("layout/fragment_achievement_0".equals(tag)) {
            return new FragmentAchievementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_achievement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAVATARS: {
          if ("layout/fragment_avatars_0".equals(tag)) {
            return new FragmentAvatarsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_avatars is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANNELITEM: {
          if ("layout/fragment_channel_item_0".equals(tag)) {
            return new FragmentChannelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_channel_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEEDITHANG: {
          if ("layout/fragment_create_edit_hang_0".equals(tag)) {
            return new FragmentCreateEditHangBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_edit_hang is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDE: {
          if ("layout/fragment_guide_0".equals(tag)) {
            return new FragmentGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHANG: {
          // Unlike the activity_hangs_container case, the default tag is checked before the
          // landscape one here. As there, the order has no effect because the two strings differ.
          if ("layout/fragment_hang_0".equals(tag)) {
            return new FragmentHangBindingImpl(component, view);
          }
          if ("layout-land/fragment_hang_0".equals(tag)) {
            return new FragmentHangBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hang is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHANGMANAGEMENT: {
          if ("layout/fragment_hang_management_0".equals(tag)) {
            return new FragmentHangManagementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hang_management is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHANGMANAGEMENTTABSLAYOUT: {
          if ("layout/fragment_hang_management_tabs_layout_0".equals(tag)) {
            return new FragmentHangManagementTabsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hang_management_tabs_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHANGSETTINGS: {
          if ("layout/fragment_hang_settings_0".equals(tag)) {
            return new FragmentHangSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hang_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOWPLAYING: {
          if ("layout/fragment_now_playing_0".equals(tag)) {
            return new FragmentNowPlayingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_now_playing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOINTSHISTORY: {
          if ("layout/fragment_points_history_0".equals(tag)) {
            return new FragmentPointsHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_points_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCHEDULE: {
          if ("layout/fragment_schedule_0".equals(tag)) {
            return new FragmentScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTMEDIAYOUTUBE: {
          if ("layout/fragment_select_media_youtube_0".equals(tag)) {
            return new FragmentSelectMediaYoutubeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_media_youtube is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTVIDEO: {
          if ("layout/fragment_select_video_0".equals(tag)) {
            return new FragmentSelectVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSER: {
          if ("layout/fragment_user_0".equals(tag)) {
            return new FragmentUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSEROPTIONS: {
          if ("layout/fragment_user_options_0".equals(tag)) {
            return new FragmentUserOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_options is invalid. Received: " + tag);
        }
        // The name is spelled progam in the resource, the tag and the class alike. All three must
        // keep the same spelling for this case to match.
        case  LAYOUT_LISTITEMCHANNELPROGAMLIST: {
          if ("layout/list_item_channel_progam_list_0".equals(tag)) {
            return new ListItemChannelProgamListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_channel_progam_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMGUIDENOWPLAYINGPROGRAM: {
          if ("layout/list_item_guide_now_playing_program_0".equals(tag)) {
            return new ListItemGuideNowPlayingProgramBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_guide_now_playing_program is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMGUIDESCHEDULEPROGRAM: {
          if ("layout/list_item_guide_schedule_program_0".equals(tag)) {
            return new ListItemGuideScheduleProgramBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_guide_schedule_program is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMHANG: {
          if ("layout/list_item_hang_0".equals(tag)) {
            return new ListItemHangBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_hang is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMHANGAVATAR: {
          if ("layout/list_item_hang_avatar_0".equals(tag)) {
            return new ListItemHangAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_hang_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMHANGBUTTON: {
          if ("layout/list_item_hang_button_0".equals(tag)) {
            return new ListItemHangButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_hang_button is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMHANGCHANNELLISTINFO: {
          if ("layout/list_item_hang_channel_list_info_0".equals(tag)) {
            return new ListItemHangChannelListInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_hang_channel_list_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMHANGMEMBER: {
          if ("layout/list_item_hang_member_0".equals(tag)) {
            return new ListItemHangMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_hang_member is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMHANGSTYLE: {
          if ("layout/list_item_hang_style_0".equals(tag)) {
            return new ListItemHangStyleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_hang_style is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNONMEMBERFRIEND: {
          if ("layout/list_item_nonmember_friend_0".equals(tag)) {
            return new ListItemNonmemberFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_nonmember_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNOWPLAYINGPROGRAM: {
          if ("layout/list_item_now_playing_program_0".equals(tag)) {
            return new ListItemNowPlayingProgramBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_now_playing_program is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSCHEDULEPROGRAM: {
          if ("layout/list_item_schedule_program_0".equals(tag)) {
            return new ListItemScheduleProgramBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_schedule_program is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMYOUTUBEVIDEO: {
          if ("layout/list_item_youtube_video_0".equals(tag)) {
            return new ListItemYoutubeVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_youtube_video is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUSLIDEINHEADER: {
          if ("layout/menu_slidein_header_0".equals(tag)) {
            return new MenuSlideinHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_slidein_header is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUITEMHANGICON: {
          if ("layout/menuitem_hangicon_0".equals(tag)) {
            return new MenuitemHangiconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menuitem_hangicon is invalid. Received: " + tag);
        }
        case  LAYOUT_PENDINGFRIENDSITEM: {
          if ("layout/pendingfriends_item_0".equals(tag)) {
            return new PendingfriendsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pendingfriends_item is invalid. Received: " + tag);
        }
        case  LAYOUT_REFERREDFRIENDSITEM: {
          if ("layout/referredfriends_item_0".equals(tag)) {
            return new ReferredfriendsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for referredfriends_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SLIDEOUTSUPERCHATCONTAINER: {
          if ("layout/slideout_superchat_container_0".equals(tag)) {
            return new SlideoutSuperchatContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for slideout_superchat_container is invalid. Received: " + tag);
        }
        case  LAYOUT_USERPARTHANG: {
          if ("layout/user_part_hang_0".equals(tag)) {
            return new UserPartHangBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_part_hang is invalid. Received: " + tag);
        }
        case  LAYOUT_USERPARTINFO: {
          if ("layout/user_part_info_0".equals(tag)) {
            return new UserPartInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_part_info is invalid. Received: " + tag);
        }
        case  LAYOUT_USERPARTLEVEL: {
          if ("layout/user_part_level_0".equals(tag)) {
            return new UserPartLevelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_part_level is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMAVATAR: {
          if ("layout/view_item_avatar_0".equals(tag)) {
            return new ViewItemAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_avatar is invalid. Received: " + tag);
        }
        // Like the 4x3 case below, this case accepts exactly one tag, since the two channel
        // layouts are separate resources rather than variants.
        case  LAYOUT_VIEWITEMCHANNEL16X9: {
          if ("layout/view_item_channel_16x9_0".equals(tag)) {
            return new ViewItemChannel16x9BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_channel_16x9 is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMCHANNEL4X3: {
          if ("layout/view_item_channel_4x3_0".equals(tag)) {
            return new ViewItemChannel4x3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_channel_4x3 is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMCHAT: {
          if ("layout/view_item_chat_0".equals(tag)) {
            return new ViewItemChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_chat is invalid. Received: " + tag);
        }
        // view_item_chat_v1 has its own number, 49, distinct from view_item_chat at 48. Its tag
        // differs only by the _v1 part, and the exact equals test keeps the two apart.
        case  LAYOUT_VIEWITEMCHATV1: {
          if ("layout/view_item_chat_v1_0".equals(tag)) {
            return new ViewItemChatV1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_chat_v1 is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMEMOTE: {
          if ("layout/view_item_emote_0".equals(tag)) {
            return new ViewItemEmoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_emote is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMHANG: {
          if ("layout/view_item_hang_0".equals(tag)) {
            return new ViewItemHangBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_hang is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMHANGAVATAR: {
          if ("layout/view_item_hang_avatar_0".equals(tag)) {
            return new ViewItemHangAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_hang_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMLEADERBOARDROW: {
          if ("layout/view_item_leaderboard_row_0".equals(tag)) {
            return new ViewItemLeaderboardRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_leaderboard_row is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMNOTIFFRIENDACCEPTED: {
          if ("layout/view_item_notif_friend_accepted_0".equals(tag)) {
            return new ViewItemNotifFriendAcceptedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_notif_friend_accepted is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMNOTIFFRIENDREQUEST: {
          if ("layout/view_item_notif_friend_request_0".equals(tag)) {
            return new ViewItemNotifFriendRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_notif_friend_request is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMNOTIFHANG: {
          if ("layout/view_item_notif_hang_0".equals(tag)) {
            return new ViewItemNotifHangBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_notif_hang is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMPLAYLISTROW: {
          if ("layout/view_item_playlist_row_0".equals(tag)) {
            return new ViewItemPlaylistRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_playlist_row is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMSELECTABLEUSER: {
          if ("layout/view_item_selectable_user_0".equals(tag)) {
            return new ViewItemSelectableUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_selectable_user is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMUSER: {
          if ("layout/view_item_user_0".equals(tag)) {
            return new ViewItemUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_user is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMVIDEO: {
          if ("layout/view_item_video_0".equals(tag)) {
            return new ViewItemVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_video is invalid. Received: " + tag);
        }
        // The last case, local number 61, follows the same single-tag pattern as most cases above.
        case  LAYOUT_VIEWITEMWIDEVIDEO: {
          if ("layout/view_item_wide_video_0".equals(tag)) {
            return new ViewItemWideVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_wide_video is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP, because every case in
    // the switch returns or throws.
    return null;
  }

  /**
   * Overload that takes an array of root views instead of one. It checks only views[0], and only
   * for a missing tag. After that check it returns null for every layout id, known or not, so this
   * path never constructs a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps the views[0] access
    // from throwing ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload; zero means the layout is not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element must carry a tag. The other elements of views are never read, so a
      // null or untagged view among them goes unnoticed here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // A known layout with a tagged first view and an unknown layout both end here with null.
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout id. Variant tags map to the shared id, so
   * layout-land/fragment_hang_0 and layout/fragment_hang_0 both give R.layout.fragment_hang.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched. HashMap would accept a null key, but none is
    // stored, so the result would be 0 either way.
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup happens here and triggers its static initializer, so
    // the 64-entry map is built on the first call and reused afterwards. The JVM runs that
    // initializer once and makes other threads wait until it finishes, so concurrent first calls
    // all see the filled map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag yields a null Integer. It is turned into 0 rather than unboxed, because
    // unboxing null would throw a NullPointerException. Android never assigns 0 as a resource id,
    // so callers can test for it.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns an integer id into its stored name. Ids 0 through 75 have names: for example 33 gives
   * viewModel and 0 gives _all. Any other value, including 76 and any negative number, returns
   * null, because SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with getLayoutId, the first call here is what builds the InnerBrLookup table;
    // getDataBinder never touches it.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call returns a new one-element list holding a fresh DataBinderMapperImpl from the
   * androidx baseAdapters package. That class shares this class's simple name but lives in another
   * package, which is why it is written fully qualified.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The id-to-name table lives in a nested class, so it is built only when convertBrIdToString
   * first reads sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys are small consecutive ints, which SparseArray stores in sorted parallel arrays without
     * boxing. The constructor argument only presizes that storage and does not limit how many
     * entries fit.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(77);

    static {
      // Entries are put in ascending key order, so each put appends at the end of the sorted
      // arrays rather than shifting earlier entries. Ids 1 to 75 each map to exactly one name.
      sKeys.put(0, "_all");
      sKeys.put(1, "hangnameVisibility");
      sKeys.put(2, "horLogoVisibility");
      sKeys.put(3, "durationVisibility");
      sKeys.put(4, "tileImageUrl");
      // Names are stored exactly as written, odd spellings included, such as fabLeftVisibilty at 5
      // and fabRighttDisableVisibilty at 27. A lookup returns the stored spelling, so any code
      // comparing against these strings must use it too.
      sKeys.put(5, "fabLeftVisibilty");
      sKeys.put(6, "channel");
      sKeys.put(7, "removeLabelVisibility");
      sKeys.put(8, "removeButtonVisibility");
      sKeys.put(9, "points");
      sKeys.put(10, "updating");
      sKeys.put(11, "imageFilterVisibility");
      sKeys.put(12, "stats");
      sKeys.put(13, "programName");
      sKeys.put(14, "fabEnabled");
      sKeys.put(15, "smallAvatarUrl");
      sKeys.put(16, "friend");
      sKeys.put(17, "descVisibility");
      sKeys.put(18, "bottomBarBackgroundVisibility");
      sKeys.put(19, "startTimeLabelled");
      sKeys.put(20, "timeVisibility");
      sKeys.put(21, "refreshVisibility");
      sKeys.put(22, "displayNameVisibility");
      sKeys.put(23, "nameVisibility");
      sKeys.put(24, "avatarUrl");
      sKeys.put(25, "level");
      sKeys.put(26, "hangTitle");
      sKeys.put(27, "fabRighttDisableVisibilty");
      sKeys.put(28, "shortDescVisibility");
      sKeys.put(29, "shortDescription");
      sKeys.put(30, "prizeVisibility");
      sKeys.put(31, "playlistVisibility");
      sKeys.put(32, "name");
      // Example trace: convertBrIdToString(33) reaches this entry and returns viewModel unchanged.
      sKeys.put(33, "viewModel");
      sKeys.put(34, "fabLeftDisableVisibilty");
      sKeys.put(35, "startDate");
      sKeys.put(36, "backgroundUrl");
      sKeys.put(37, "shortHangName");
      sKeys.put(38, "inviteLabelVisibility");
      sKeys.put(39, "description");
      sKeys.put(40, "userCountString");
      sKeys.put(41, "title");
      sKeys.put(42, "inviteButtonVisibility");
      sKeys.put(43, "prize");
      sKeys.put(44, "tileSelectedBackground");
      sKeys.put(45, "programDetailsVisibility");
      sKeys.put(46, "programStarted");
      sKeys.put(47, "duration");
      sKeys.put(48, "startDateVisibility");
      sKeys.put(49, "menuVisibility");
      sKeys.put(50, "accountManager");
      sKeys.put(51, "expired");
      sKeys.put(52, "member");
      sKeys.put(53, "setupVisibility");
      sKeys.put(54, "hangSubtitle");
      sKeys.put(55, "startTime");
      sKeys.put(56, "infoVisibility");
      sKeys.put(57, "thumbnailUrl");
      sKeys.put(58, "programDetails");
      sKeys.put(59, "userIdVisibility");
      sKeys.put(60, "memberCount");
      sKeys.put(61, "avatar");
      sKeys.put(62, "uninviteVisibility");
      sKeys.put(63, "message");
      sKeys.put(64, "userName");
      sKeys.put(65, "userId");
      sKeys.put(66, "programChannel");
      sKeys.put(67, "hangStyleName");
      sKeys.put(68, "freebies");
      sKeys.put(69, "liveIndVisibility");
      sKeys.put(70, "displayHostVisibility");
      sKeys.put(71, "online");
      sKeys.put(72, "channelName");
      sKeys.put(73, "landscape");
      sKeys.put(74, "chatFontSize");
      // 75 is the highest key, so the table holds 76 entries. Every key is unique, so no put
      // overwrites an earlier one.
      sKeys.put(75, "remoteVisibility");
    }
  }

  /**
   * Tag-to-layout map for getLayoutId, built on first access to sKeys just as InnerBrLookup is. It
   * is the inverse of the tag tests in getDataBinder: each string accepted there appears here
   * once, pointing at the layout id whose case accepts it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The map holds 64 entries: one tag per layout plus one extra for each of the three layouts
     * with a second variant. With HashMap's default load factor of 0.75, a starting capacity of 64
     * resizes once, when the map grows past 48 entries. This affects only the cost of building the
     * map, not lookups.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(64);

    static {
      sKeys.put("layout/activity_digital_ticket_0", com.welvanex.hangtime.R.layout.activity_digital_ticket);
      // Several keys may share a value, but the keys themselves must stay unique. A repeated tag
      // string would overwrite the earlier entry, and HashMap.put gives no error when it does.
      sKeys.put("layout-land/activity_hangs_container_0", com.welvanex.hangtime.R.layout.activity_hangs_container);
      sKeys.put("layout/activity_hangs_container_0", com.welvanex.hangtime.R.layout.activity_hangs_container);
      sKeys.put("layout-ko/activity_onboarding_0chooseyourlogin_0", com.welvanex.hangtime.R.layout.activity_onboarding_0chooseyourlogin);
      sKeys.put("layout/activity_onboarding_0chooseyourlogin_0", com.welvanex.hangtime.R.layout.activity_onboarding_0chooseyourlogin);
      sKeys.put("layout/activity_profile_0", com.welvanex.hangtime.R.layout.activity_profile);
      sKeys.put("layout/bottom_sheet_user_0", com.welvanex.hangtime.R.layout.bottom_sheet_user);
      sKeys.put("layout/dialog_hangs_showing_channel_0", com.welvanex.hangtime.R.layout.dialog_hangs_showing_channel);
      sKeys.put("layout/dialog_showpointsinfo_0", com.welvanex.hangtime.R.layout.dialog_showpointsinfo);
      sKeys.put("layout/fragment_achievement_0", com.welvanex.hangtime.R.layout.fragment_achievement);
      sKeys.put("layout/fragment_avatars_0", com.welvanex.hangtime.R.layout.fragment_avatars);
      sKeys.put("layout/fragment_channel_item_0", com.welvanex.hangtime.R.layout.fragment_channel_item);
      sKeys.put("layout/fragment_create_edit_hang_0", com.welvanex.hangtime.R.layout.fragment_create_edit_hang);
      sKeys.put("layout/fragment_guide_0", com.welvanex.hangtime.R.layout.fragment_guide);
      sKeys.put("layout/fragment_hang_0", com.welvanex.hangtime.R.layout.fragment_hang);
      // This landscape tag points at the same R.layout.fragment_hang as the default tag above it.
      sKeys.put("layout-land/fragment_hang_0", com.welvanex.hangtime.R.layout.fragment_hang);
      sKeys.put("layout/fragment_hang_management_0", com.welvanex.hangtime.R.layout.fragment_hang_management);
      sKeys.put("layout/fragment_hang_management_tabs_layout_0", com.welvanex.hangtime.R.layout.fragment_hang_management_tabs_layout);
      sKeys.put("layout/fragment_hang_settings_0", com.welvanex.hangtime.R.layout.fragment_hang_settings);
      sKeys.put("layout/fragment_now_playing_0", com.welvanex.hangtime.R.layout.fragment_now_playing);
      sKeys.put("layout/fragment_points_history_0", com.welvanex.hangtime.R.layout.fragment_points_history);
      sKeys.put("layout/fragment_schedule_0", com.welvanex.hangtime.R.layout.fragment_schedule);
      sKeys.put("layout/fragment_select_media_youtube_0", com.welvanex.hangtime.R.layout.fragment_select_media_youtube);
      sKeys.put("layout/fragment_select_video_0", com.welvanex.hangtime.R.layout.fragment_select_video);
      sKeys.put("layout/fragment_user_0", com.welvanex.hangtime.R.layout.fragment_user);
      sKeys.put("layout/fragment_user_options_0", com.welvanex.hangtime.R.layout.fragment_user_options);
      sKeys.put("layout/list_item_channel_progam_list_0", com.welvanex.hangtime.R.layout.list_item_channel_progam_list);
      sKeys.put("layout/list_item_guide_now_playing_program_0", com.welvanex.hangtime.R.layout.list_item_guide_now_playing_program);
      sKeys.put("layout/list_item_guide_schedule_program_0", com.welvanex.hangtime.R.layout.list_item_guide_schedule_program);
      sKeys.put("layout/list_item_hang_0", com.welvanex.hangtime.R.layout.list_item_hang);
      sKeys.put("layout/list_item_hang_avatar_0", com.welvanex.hangtime.R.layout.list_item_hang_avatar);
      sKeys.put("layout/list_item_hang_button_0", com.welvanex.hangtime.R.layout.list_item_hang_button);
      sKeys.put("layout/list_item_hang_channel_list_info_0", com.welvanex.hangtime.R.layout.list_item_hang_channel_list_info);
      sKeys.put("layout/list_item_hang_member_0", com.welvanex.hangtime.R.layout.list_item_hang_member);
      sKeys.put("layout/list_item_hang_style_0", com.welvanex.hangtime.R.layout.list_item_hang_style);
      sKeys.put("layout/list_item_nonmember_friend_0", com.welvanex.hangtime.R.layout.list_item_nonmember_friend);
      sKeys.put("layout/list_item_now_playing_program_0", com.welvanex.hangtime.R.layout.list_item_now_playing_program);
      sKeys.put("layout/list_item_schedule_program_0", com.welvanex.hangtime.R.layout.list_item_schedule_program);
      sKeys.put("layout/list_item_youtube_video_0", com.welvanex.hangtime.R.layout.list_item_youtube_video);
      sKeys.put("layout/menu_slidein_header_0", com.welvanex.hangtime.R.layout.menu_slidein_header);
      sKeys.put("layout/menuitem_hangicon_0", com.welvanex.hangtime.R.layout.menuitem_hangicon);
      sKeys.put("layout/pendingfriends_item_0", com.welvanex.hangtime.R.layout.pendingfriends_item);
      sKeys.put("layout/referredfriends_item_0", com.welvanex.hangtime.R.layout.referredfriends_item);
      sKeys.put("layout/slideout_superchat_container_0", com.welvanex.hangtime.R.layout.slideout_superchat_container);
      sKeys.put("layout/user_part_hang_0", com.welvanex.hangtime.R.layout.user_part_hang);
      sKeys.put("layout/user_part_info_0", com.welvanex.hangtime.R.layout.user_part_info);
      sKeys.put("layout/user_part_level_0", com.welvanex.hangtime.R.layout.user_part_level);
      sKeys.put("layout/view_item_avatar_0", com.welvanex.hangtime.R.layout.view_item_avatar);
      sKeys.put("layout/view_item_channel_16x9_0", com.welvanex.hangtime.R.layout.view_item_channel_16x9);
      sKeys.put("layout/view_item_channel_4x3_0", com.welvanex.hangtime.R.layout.view_item_channel_4x3);
      sKeys.put("layout/view_item_chat_0", com.welvanex.hangtime.R.layout.view_item_chat);
      sKeys.put("layout/view_item_chat_v1_0", com.welvanex.hangtime.R.layout.view_item_chat_v1);
      sKeys.put("layout/view_item_emote_0", com.welvanex.hangtime.R.layout.view_item_emote);
      sKeys.put("layout/view_item_hang_0", com.welvanex.hangtime.R.layout.view_item_hang);
      sKeys.put("layout/view_item_hang_avatar_0", com.welvanex.hangtime.R.layout.view_item_hang_avatar);
      sKeys.put("layout/view_item_leaderboard_row_0", com.welvanex.hangtime.R.layout.view_item_leaderboard_row);
      sKeys.put("layout/view_item_notif_friend_accepted_0", com.welvanex.hangtime.R.layout.view_item_notif_friend_accepted);
      sKeys.put("layout/view_item_notif_friend_request_0", com.welvanex.hangtime.R.layout.view_item_notif_friend_request);
      sKeys.put("layout/view_item_notif_hang_0", com.welvanex.hangtime.R.layout.view_item_notif_hang);
      sKeys.put("layout/view_item_playlist_row_0", com.welvanex.hangtime.R.layout.view_item_playlist_row);
      sKeys.put("layout/view_item_selectable_user_0", com.welvanex.hangtime.R.layout.view_item_selectable_user);
      sKeys.put("layout/view_item_user_0", com.welvanex.hangtime.R.layout.view_item_user);
      sKeys.put("layout/view_item_video_0", com.welvanex.hangtime.R.layout.view_item_video);
      // After this last put the map holds 64 tags covering 61 distinct layout ids.
      sKeys.put("layout/view_item_wide_video_0", com.welvanex.hangtime.R.layout.view_item_wide_video);
    }
  }
}
