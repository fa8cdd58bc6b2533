// Stand-in for the Branch SDK's io.branch.referral.util.BRANCH_STANDARD_EVENT.
package io.branch.referral.util;

public enum BRANCH_STANDARD_EVENT {
    COMPLETE_REGISTRATION
}
