/*
 * Picks a view holder for each chat message in two steps. resolveKey turns a message's cmd,
 * message type and sender uid into a string key, and createItem turns that key into a
 * MessageHolder. Messages whose uid matches the one in UserPrefs get the own-side variants of
 * browse, order and welcome items. Keys with no case in createItem, such as "QueueMessageItem" or
 * "RobotMixItem", fall to its default and render as UserTextItem.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.UserPrefs;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.gui.adapter.holder.GoodsMessageHolder;
import com.pelvolin.sellerim.chat.gui.adapter.holder.ImageMessageHolder;
import com.pelvolin.sellerim.chat.gui.adapter.holder.OrderMessageHolder;
import com.pelvolin.sellerim.chat.gui.adapter.holder.RecordMessageHolder;
import com.pelvolin.sellerim.chat.gui.adapter.holder.RobotMessageHolder;
import com.pelvolin.sellerim.chat.gui.adapter.holder.SystemMessageHolder;
import com.pelvolin.sellerim.chat.gui.adapter.holder.UserTextItem;
import com.pelvolin.sellerim.chat.gui.adapter.holder.VoiceItem;
import com.pelvolin.sellerim.chat.gui.adapter.holder.WelcomeItem;
import com.pelvolin.sellerim.chat.manager.MessageField.Cmd;
import com.pelvolin.sellerim.chat.manager.MessageField.MessageContentType;

import java.util.List;

public class MessageAdapter extends BaseMessageAdapter<Message> {

    private Context mContext;
    // 复制气泡需在状态栏与标题栏之下
    private static final int TOP_OFFSET = CommonUtils.dpToPx(72.0F);

    public MessageAdapter(Context mContext, @Nullable List<Message> items, int viewTypeCount) {
        super(items, viewTypeCount);
        this.mContext = mContext;
    }

    @Override
    public Object resolveKey(Message item) {
        // The returned string is the value createItem later receives, so both methods must use the
        // same names.
        return resolveItemKey(item);
    }

    public Object resolveItemKey(Message item) {
        return resolveItemName(item);
    }

    @NonNull
    @Override
    public MessageHolder createItem(Object value) {
        // String.valueOf keeps a null key from throwing in the switch; the key becomes "null" and
        // takes the default branch.
        String key = String.valueOf(value);
        MessageHolder<Message> item;
        switch (key) {
            case "SystemMessageItem":
                item = new SystemMessageHolder(mContext);
                break;
            case "CommonRobotItem":
                // Only the robot and user text holders get the 72 dp top offset.
                item = new RobotMessageHolder(mContext, TOP_OFFSET);
                break;
            case "UserTextItem":
                item = new UserTextItem(mContext, TOP_OFFSET);
                break;
            case "BrowsrecordMessageItem":
                // The int picks the record variant: 0 for the user's own browse record, 1 for the
                // other side's.
                item = new RecordMessageHolder(mContext, 0);
                break;
            case "BrowsrecordMessageItemClient":
                item = new RecordMessageHolder(mContext, 1);
                break;
            case "OrderMessageItem":
                // true selects the left-hand variant, which is keyed for the other party's orders.
                item = new OrderMessageHolder(mContext, false);
                break;
            case "OrderMessageItem_left":
                item = new OrderMessageHolder(mContext, true);
                break;
            case "UserImageMessageItem":
                item = new ImageMessageHolder(mContext);
                break;
            case "SendGoodsInfoItem":
                item = new GoodsMessageHolder(mContext);
                break;
            case "VoiceMessageItem":
                item = new VoiceItem(mContext);
                break;
            case "WelcomeMessageItem_right":
                // 0 goes with the right-side key and 1 with the left-side key.
                item = new WelcomeItem(mContext, 0);
                break;
            case "WelcomeMessageItem_left":
                item = new WelcomeItem(mContext, 1);
                break;
            default:
                item = new UserTextItem(mContext, TOP_OFFSET);
                break;
        }
        return item;
    }

    private String resolveItemName(Message message) {
        String messageType = message.getMsgType();
        String cmd = message.getCmd();
        // This default applies when no rule below matches, including system commands with
        // unrecognised types.
        String itemName = "UserTextItem";
        // System commands are decided by message type alone. text, goclient, juanonline and
        // unsatisfiedclient become system items, and evaluate becomes an evaluate result.
        if (Cmd.system.toString().equals(cmd)) {
            if (MessageContentType.text.toString().equals(messageType) || MessageContentType.goclient.toString().equals(messageType) || MessageContentType.juanonline.toString().equals(messageType) || MessageContentType.unsatisfiedclient.toString().equals(messageType)) {
                itemName = "SystemMessageItem";
            } else if (MessageContentType.evaluate.toString().equals(messageType)) {
                itemName = "EvaluateResultItem";
            }
        } else {
            // Any non-system cmd is matched first. The message type is checked only when the cmd
            // matches none of these.
            if (Cmd.queueLength.toString().equals(cmd)) {
                itemName = "QueueMessageItem";
            } else if (Cmd.evaluateSendToUser.toString().equals(cmd)) {
                itemName = "EvaluateToUserItem";
            } else if (Cmd.localsalesquery.toString().equals(cmd)) {
                itemName = "AftersalesQueryItem";
            } else if (Cmd.localorder.toString().equals(cmd)) {
                itemName = "AftersalesOrderItem";
            } else if (Cmd.step.toString().equals(cmd)) {
                itemName = "AftersalesWayItem";
            } else if (Cmd.goods.toString().equals(cmd)) {
                itemName = "AftersalesOrderContainItem";
            } else if (Cmd.localgoods.toString().equals(cmd)) {
                itemName = "AftersalesGoodsItem";
            } else if (Cmd.complete.toString().equals(cmd)) {
                itemName = "AftersalesSuccessItem";
            } else if (Cmd.consultation.toString().equals(cmd)) {
                itemName = "ServiceOptionsItem";
            } else {
                if (MessageContentType.rich.toString().equals(messageType)) {
                    // Rich text from uid "system" becomes a system item. Otherwise the user's own
                    // messages show as user text and everyone else's as robot items.
                    itemName = "system".equals(message.getUid()) ? "SystemMessageItem" : resolveRobotItemName(message.getUid());
                } else if (MessageContentType.text.toString().equals(messageType)) {
                    itemName = "system".equals(message.getUid()) ? "SystemMessageItem" : "UserTextItem";
                } else if (MessageContentType.questionsID.toString().equals(messageType)) {
                    itemName = resolveRobotItemName(message.getUid());
                } else if ("2".equals(messageType)) {
                    itemName = "SystemMessageItem";
                } else if (MessageContentType.browse.toString().equals(messageType)) {
                    // Unlike isSelf, this compares the uid directly, so getUid() must be non-null
                    // here.
                    itemName = message.getUid().equals(UserPrefs.getInstance(mContext).getKUid()) ? "BrowsrecordMessageItem" : "BrowsrecordMessageItemClient";
                } else if (MessageContentType.order.toString().equals(messageType)) {
                    itemName = isSelf(message.getUid()) ? "OrderMessageItem" : "OrderMessageItem_left";
                } else if (MessageContentType.interlocution.toString().equals(messageType) || MessageContentType.miss.toString().equals(messageType) || MessageContentType.dws.toString().equals(messageType) || MessageContentType.entry.toString().equals(messageType)) {
                    itemName = "RobotMixItem";
                } else if ("6".equals(messageType)) {
                    itemName = "UserImageMessageItem";
                } else if (MessageContentType.welc.toString().equals(messageType)) {
                    itemName = isSelf(message.getUid()) ? "WelcomeMessageItem_right" : "WelcomeMessageItem_left";
                } else if (MessageContentType.goclient.toString().equals(messageType)) {
                    itemName = "SolveProblemItem";
                } else if (MessageContentType.audio.toString().equals(messageType)) {
                    itemName = "VoiceMessageItem";
                } else if (MessageContentType.goods_info.toString().equals(messageType)) {
                    itemName = "SendGoodsInfoItem";
                } else if (MessageContentType.briefAfterSale.toString().equals(messageType) || MessageContentType.briefGoodsItem.toString().equals(messageType) || MessageContentType.briefOrder.toString().equals(messageType)) {
                    itemName = "SendGoodsInfoItem";
                }
            }
        }
        return itemName;
    }

    private String resolveRobotItemName(String messageUid) {
        // Used for rich and questionsID messages. The user's own are drawn as user text and
        // everyone else's as robot items.
        return isSelf(messageUid) ? "UserTextItem" : "CommonRobotItem";
    }

    private boolean isSelf(String uid) {
        // A null uid counts as not self.
        return (uid != null) ? uid.equals(UserPrefs.getInstance(mContext).getKUid()) : false;
    }
}
