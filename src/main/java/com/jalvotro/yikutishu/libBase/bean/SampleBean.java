package com.jalvotro.yikutishu.libBase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 考试题目. Status 200 carries the next question; 419 means the exam has no more questions.
 */
public class SampleBean {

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

        /** 题目总数 */
        private int total;
        /** 已答题数 */
        private int finished;
        private ExamBean exam;

        public int getTotal() {
            return total;
        }

        public int getFinished() {
            return finished;
        }

        public ExamBean getExam() {
            return exam;
        }

        /**
         * Serializable because the question pages receive it through their arguments Bundle.
         */
        public static class ExamBean implements Serializable {

            private int id;
            /** 1 选图, 2 and 3 排序, 4 问答, 5 选择 */
            private int type;
            private String question;
            private String question_image;
            private List<OptionsBean> options;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getQuestion() {
                return question;
            }

            public String getQuestion_image() {
                return question_image;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            /**
             * check and position are not sent by the server; the sort pages keep their own click
             * state and row position in them.
             */
            public static class OptionsBean implements Serializable {

                private int exam_id;
                /** The option's answer value, joined with commas for sort questions. */
                private String number;
                private String content;
                private String image;
                private int check;
                private int position;

                public int getExam_id() {
                    return exam_id;
                }

                public String getNumber() {
                    return number;
                }

                public String getContent() {
                    return content;
                }

                public String getImage() {
                    return image;
                }

                public int getCheck() {
                    return check;
                }

                public void setCheck(int check) {
                    this.check = check;
                }

                public void setPosition(int position) {
                    this.position = position;
                }
            }
        }
    }
}
