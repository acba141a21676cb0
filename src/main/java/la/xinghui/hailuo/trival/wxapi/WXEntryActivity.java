/*
 * Adds nothing of its own; all behaviour comes from WXEntryCallBackActivity.
 */
package la.xinghui.hailuo.trival.wxapi;

import la.xinghui.hailuo.wxapi.WXEntryCallBackActivity;

public class WXEntryActivity extends WXEntryCallBackActivity {
}
