/*
 * Holds one integer id per bindable property name, which data binding code passes (for example to
 * notifyPropertyChanged) to say which property of a bound object changed and so which layout
 * expressions must be refreshed. The class has only constants, so its whole contract is that each
 * name keeps the id the binding code expects. Ids are not assigned in the order the names are
 * listed, so code must use the named constant rather than a literal number.
 */
package com.welvanex.hangtime;

public class BR {
  /**
   * Id 0 is the catch-all: a change reported with it tells listeners that every property may have
   * changed, so all expressions are re-evaluated rather than one.
   */
  public static final int _all = 0;

  public static final int accountManager = 50;

  public static final int avatar = 61;

  public static final int avatarUrl = 24;

  public static final int backgroundUrl = 36;

  public static final int bottomBarBackgroundVisibility = 18;

  public static final int channel = 6;

  public static final int channelName = 72;

  public static final int chatFontSize = 74;

  public static final int descVisibility = 17;

  public static final int description = 39;

  public static final int displayHostVisibility = 70;

  public static final int displayNameVisibility = 22;

  public static final int duration = 47;

  public static final int durationVisibility = 3;

  public static final int expired = 51;

  public static final int fabEnabled = 14;

  /**
   * Lookup is by exact name, so these spellings must match the bindable property names as written;
   * renaming a constant here breaks the binding that refers to it.
   */
  public static final int fabLeftDisableVisibilty = 34;

  public static final int fabLeftVisibilty = 5;

  public static final int fabRighttDisableVisibilty = 27;

  public static final int freebies = 68;

  public static final int friend = 16;

  public static final int hangStyleName = 67;

  public static final int hangSubtitle = 54;

  public static final int hangTitle = 26;

  public static final int hangnameVisibility = 1;

  public static final int horLogoVisibility = 2;

  public static final int imageFilterVisibility = 11;

  public static final int infoVisibility = 56;

  public static final int inviteButtonVisibility = 42;

  public static final int inviteLabelVisibility = 38;

  public static final int landscape = 73;

  public static final int level = 25;

  public static final int liveIndVisibility = 69;

  public static final int member = 52;

  public static final int memberCount = 60;

  public static final int menuVisibility = 49;

  public static final int message = 63;

  public static final int name = 32;

  public static final int nameVisibility = 23;

  public static final int online = 71;

  public static final int playlistVisibility = 31;

  public static final int points = 9;

  public static final int prize = 43;

  public static final int prizeVisibility = 30;

  public static final int programChannel = 66;

  public static final int programDetails = 58;

  public static final int programDetailsVisibility = 45;

  public static final int programName = 13;

  public static final int programStarted = 46;

  public static final int refreshVisibility = 21;

  public static final int remoteVisibility = 75;

  public static final int removeButtonVisibility = 8;

  public static final int removeLabelVisibility = 7;

  public static final int setupVisibility = 53;

  public static final int shortDescVisibility = 28;

  public static final int shortDescription = 29;

  public static final int shortHangName = 37;

  public static final int smallAvatarUrl = 15;

  public static final int startDate = 35;

  public static final int startDateVisibility = 48;

  public static final int startTime = 55;

  public static final int startTimeLabelled = 19;

  public static final int stats = 12;

  public static final int thumbnailUrl = 57;

  public static final int tileImageUrl = 4;

  public static final int tileSelectedBackground = 44;

  public static final int timeVisibility = 20;

  public static final int title = 41;

  public static final int uninviteVisibility = 62;

  public static final int updating = 10;

  public static final int userCountString = 40;

  public static final int userId = 65;

  public static final int userIdVisibility = 59;

  public static final int userName = 64;

  /**
   * Ids here run from 0 (_all) to 75 (remoteVisibility); a new bindable name needs an id not
   * already listed, since two names sharing an id would refresh each other's expressions.
   */
  public static final int viewModel = 33;
}
