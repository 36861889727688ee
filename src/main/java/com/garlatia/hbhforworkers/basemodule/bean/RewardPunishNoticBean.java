package com.garlatia.hbhforworkers.basemodule.bean;

import java.util.List;

/**
 * Latest reward and punishment notices shown in the scrolling row of the today screen.
 */
public class RewardPunishNoticBean extends BaseBean {
    public List<RewardPunishNoticItem> noticeList;
}
