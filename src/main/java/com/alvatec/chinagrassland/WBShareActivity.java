/*
 * Adds nothing; all behaviour is inherited from the share SDK's callback activity.
 */
package com.alvatec.chinagrassland;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
