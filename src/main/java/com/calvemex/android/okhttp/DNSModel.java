/*
 * Holder for a DNS-over-HTTPS reply; each answer's data string is read through getAnswer, and the
 * list is null when the reply has no "Answer".
 */
package com.calvemex.android.okhttp;

import java.util.List;

/**
 * DNS-over-HTTPS reply: {"Answer":[{"data":"<ip>"},...]}.
 */
public class DNSModel {

    private List<AnswerBean> Answer;

    public List<AnswerBean> getAnswer() {
        return Answer;
    }

    public static class AnswerBean {
        private String data;

        public String getData() {
            return data;
        }
    }
}
