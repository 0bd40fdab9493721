package com.ralvovo.zhongyi.bean;

/**
 * <p>功能描述：病历，丈夫与妻子各一份，键为各行的字段名；与我的档案同形 </p>
 */
public class RequestCaseBean extends MyArchivesBean {
}
