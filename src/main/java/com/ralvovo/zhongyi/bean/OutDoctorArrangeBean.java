package com.ralvovo.zhongyi.bean;

/**
 * <p>功能描述：院外（HIS）号源：一个待支付的挂号，可直接交给支付确认页 </p>
 */
public class OutDoctorArrangeBean extends OutReservationHistoryBean {
}
