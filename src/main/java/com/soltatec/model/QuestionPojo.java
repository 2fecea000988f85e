/*
 * Carries one multiple-choice question, with its id, four options and answer, all as strings, and
 * lets Android pass it between components as a Parcelable. writeToParcel writes the seven fields
 * in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so both must change together.
 */
package com.soltatec.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionPojo implements Parcelable {

    private String uid, Question, OptionA, OptionB, OptionC, OptionD, Answer;

    /**
     * Fills each field with a placeholder equal to its own name, so a fresh object holds no null
     * strings until setters replace them.
     */
    public QuestionPojo() {
        this.uid = "_id";
        this.Question = "Question";
        this.OptionA = "OptionA";
        this.OptionB = "OptionB";
        this.OptionC = "OptionC";
        this.OptionD = "OptionD";
        this.Answer = "Answer";
    }

    /**
     * Reads must mirror writeToParcel field by field; swapping two lines would put OptionB's text
     * into OptionA without any error.
     */
    public QuestionPojo(Parcel in) {
        uid = in.readString();
        Question = in.readString();
        OptionA = in.readString();
        OptionB = in.readString();
        OptionC = in.readString();
        OptionD = in.readString();
        Answer = in.readString();

    }

    /**
     * Android finds this field by name to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<QuestionPojo> CREATOR = new Creator<QuestionPojo>() {
        @Override
        public QuestionPojo createFromParcel(Parcel in) {
            return new QuestionPojo(in);
        }

        @Override
        public QuestionPojo[] newArray(int size) {
            return new QuestionPojo[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getOptionA() {
        return OptionA;
    }

    public void setOptionA(String optionA) {
        OptionA = optionA;
    }

    public String getOptionB() {
        return OptionB;
    }

    public void setOptionB(String optionB) {
        OptionB = optionB;
    }

    public String getOptionC() {
        return OptionC;
    }

    public void setOptionC(String optionC) {
        OptionC = optionC;
    }

    public String getOptionD() {
        return OptionD;
    }

    public void setOptionD(String optionD) {
        OptionD = optionD;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(Question);
        dest.writeString(OptionA);
        dest.writeString(OptionB);
        dest.writeString(OptionC);
        dest.writeString(OptionD);
        dest.writeString(Answer);

    }
}
