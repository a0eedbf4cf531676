package com.quavafen.landlord.business.web;

//和Web约定的协议
public interface ProtocolTypes {

    // 触发父组件跳转页面事件协议
    String ownerJumpType = "ownerJumpProtocol";

    // 页面加载完成协议
    String componentDidMountType = "componentDidMount";

    //显示签到弹窗
    String signInDialogType = "signInDialog";


}
