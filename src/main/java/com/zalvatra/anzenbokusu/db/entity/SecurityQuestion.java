package com.zalvatra.anzenbokusu.db.entity;

/**
 * Password-recovery question and answer; kept as JSON (Gson) in the preference
 * "security_question", not in the database.
 */
public class SecurityQuestion {

    private String question;
    private String answer;

    public SecurityQuestion(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
