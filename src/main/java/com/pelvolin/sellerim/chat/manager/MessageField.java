/*
 * Enums whose constant names are matched through toString() against the type, cmd and content-type
 * strings of frames. Renaming a constant therefore changes which wire value it matches.
 */
package com.pelvolin.sellerim.chat.manager;

/**
 * IM 消息字段取值；枚举名即线上的字符串
 */
public class MessageField {

    public enum MessageType {
        Conversation, Pull, UserStatus, Input, Confirm
    }

    public enum Cmd {
        chat, lost, world, changeStatus, sync, open, state, platformService,
        illegal, consultation, evaluateSendToUser,
        system, queueLength, localsalesquery, localorder, step, goods, localgoods, complete
    }

    public enum MessageContentType {
        text, rich, order, questionsID, welc, interlocution, entry, miss, dws,
        briefOrder, briefOrderItem, briefGoodsItem, briefAfterSale, browse, audio,
        goclient, juanonline, unsatisfiedclient, evaluate, goods_info
    }
}
