/*
 * Holds a robot reply decoded from the JSON carried in a message's msgContent. It keeps the answer
 * text, a title and answerId, groups of suggested questions, a satisfaction prompt with useful and
 * useless options, and a list of Message.Control items. Message.parseContent uses the
 * package-private JSON constructor, while the public no-argument constructor leaves everything
 * null for filling through setters.
 */
package com.pelvolin.sellerim.chat.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RobotMessageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    private List<QuestionBean> questionList;

    private String isUsefulTitle;
    private String usefulTitle;
    private String usefulEngTitle;
    private String unuserfultitle;
    private String unusefulEngTitle;
    private String answerId;
    private String replyContent;
    private String  replyState;

    private List<Message.Control> lists;// 满意度调查选项

    public RobotMessageBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuestionList(List<QuestionBean> questionList) {
        this.questionList = questionList;
    }

    public List<QuestionBean> getQuestionList() {
        return questionList;
    }

    public String getContent() {
        return content;
    }

    public String getIsUsefulTitle() {
        return isUsefulTitle;
    }

    public void setIsUsefulTitle(String isUsefulTitle) {
        this.isUsefulTitle = isUsefulTitle;
    }

    public String getUsefulTitle() {
        return usefulTitle;
    }

    public void setUsefulTitle(String usefulTitle) {
        this.usefulTitle = usefulTitle;
    }

    public String getUnuserfultitle() {
        return unuserfultitle;
    }

    public void setUnuserfultitle(String unuserfultitle) {
        this.unuserfultitle = unuserfultitle;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyState() {
        return replyState;
    }

    public void setReplyState(String replyState) {
        this.replyState = replyState;
    }

    public String getUsefulEngTitle() {
        return usefulEngTitle;
    }

    public void setUsefulEngTitle(String usefulEngTitle) {
        this.usefulEngTitle = usefulEngTitle;
    }

    public String getUnusefulEngTitle() {
        return unusefulEngTitle;
    }

    public void setUnusefulEngTitle(String unusefulEngTitle) {
        this.unusefulEngTitle = unusefulEngTitle;
    }

    public List<Message.Control> getLists() {
        return lists;
    }

    public void setLists(List<Message.Control> lists) {
        this.lists = lists;
    }

    /**
     * The answer key goes into content. json must be non-null, since only JSONException is caught.
     * Parsing runs in order (questions, then satisfaction, then lists), and a JSONException stops
     * it there, leaving later fields null.
     */
    RobotMessageBean(JSONObject json) {
        try {
            this.content = json.optString("answer");
            this.title = json.optString("title");
            this.answerId = json.optString("answerId");
            JSONArray questionArray = json.optJSONArray("questions");
            List<QuestionBean> questionList = null;
            // questions is an array of arrays; each non-empty inner array becomes one
            // QuestionBean, and empty ones are skipped. A missing or empty array sets questionList
            // to null. An element that is not an array makes getJSONArray throw, so questionList
            // is never assigned and satisfaction and lists are not read.
            if (questionArray != null && questionArray.length() > 0) {
                questionList = new ArrayList<QuestionBean>();
                for (int i = 0; i < questionArray.length(); i++) {
                    JSONArray arr = questionArray.getJSONArray(i);
                    if (arr != null && arr.length() > 0) {
                        QuestionBean bean = new QuestionBean(arr);
                        questionList.add(bean);
                    }
                }
                this.setQuestionList(questionList);
            } else {
                this.setQuestionList(null);
            }
            JSONObject satisfaction = json.optJSONObject("satisfaction");
            if(satisfaction!=null){
                isUsefulTitle = satisfaction.optString("title");
                JSONObject options = satisfaction.optJSONObject("options");
                if(options!=null){
                    JSONObject useful = options.optJSONObject("useful");
                    // The option titles are filled only when options contains useful. The English
                    // keys are fixed strings, and a missing useless option leaves its title empty
                    // rather than null.
                    if(useful!=null){
                        usefulTitle = useful.optString("title");
                        usefulEngTitle = "useful";
                        JSONObject useless = options.optJSONObject("useless");
                        unuserfultitle = useless == null ? "" : useless.optString("title");
                        unusefulEngTitle = "useless";
                    }
                }
            }
            JSONArray noticesArray = json.optJSONArray("lists");
            // lists stays null when missing or empty. Unlike Message.controls, elements that are
            // not objects are skipped here, so the list can be shorter than the array.
            if (noticesArray != null && noticesArray.length() > 0) {
                lists = new ArrayList<>();

                for (int i = 0; i < noticesArray.length(); i++) {
                    JSONObject object = noticesArray.optJSONObject(i);
                    if(object!=null){
                        Message.Control control = new Message.Control(object);
                        lists.add(control);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
