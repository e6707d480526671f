package com.jalvotro.yikutishu.libBase.bean;

/**
 * Result of checking one answer, and the explanation of a question: judgment is read from the
 * check reply, answer and comment from the explanation reply.
 */
public class QuestionBean {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 是否答对 */
        private boolean judgment;
        /** 正确答案 */
        private String answer;
        /** 答案解析 */
        private String comment;

        public boolean isJudgment() {
            return judgment;
        }

        public String getAnswer() {
            return answer;
        }

        public String getComment() {
            return comment;
        }
    }
}
