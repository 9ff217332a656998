/*
 * Builds a fixed set of fourteen multiple-choice questions in code. Each question is a
 * CricketQuizQuestions object with question text, an id, three options and the letter of the
 * correct option. The holder list is declared for CricketQuiz elements, while the builder method
 * creates CricketQuizQuestions instances.
 */
package com.belmevik.library.cricketQuiz.model;

import java.util.ArrayList;
import java.util.List;

public class CricketListQuiz {

    /**
     * Starts as an empty ArrayList, so reading it before anything is added gives zero entries
     * rather than a null.
     */
    private List<CricketQuiz> questionList = new ArrayList<>();

    /**
     * Every question is set up the same way, with text, id, options A to C and an answer letter.
     * The ids run from 1 to 14 in creation order. Across the fourteen questions the answers split
     * into four A, six B and four C.
     */
    private void addCricketQuizQuestions() {
        CricketQuizQuestions q1 = new CricketQuizQuestions();
        q1.setQuestion("Who is JamesWilson?");
        q1.setId(1);
        q1.setOptionA("Peter Parsons");
        q1.setOptionB("Oliver");
        q1.setOptionC("Henry");
        // The answer is stored as the option letter, not the option text. Here "A" selects this
        // question's option A.
        q1.setAnswer("A");

        CricketQuizQuestions q2 = new CricketQuizQuestions();
        q2.setQuestion("Who has big thigh?");
        q2.setId(2);
        q2.setOptionA("Peter Parsons");
        q2.setOptionB("Oliver");
        q2.setOptionC("Lucas");
        q2.setAnswer("B");

        CricketQuizQuestions q3 = new CricketQuizQuestions();
        q3.setQuestion("Who has addiction of Vicks?");
        q3.setId(3);
        q3.setOptionA("Peter Parsons");
        q3.setOptionB("Oliver");
        q3.setOptionC("Henry");
        q3.setAnswer("C");

        CricketQuizQuestions q4 = new CricketQuizQuestions();
        q4.setQuestion("Who has no idea what's going around?");
        q4.setId(4);
        q4.setOptionA("Peter Parsons");
        q4.setOptionB("Oliver");
        q4.setOptionC("Daniel");
        // Consecutive questions can share an answer letter; q3 and q4 both use "C". A checker
        // therefore has to compare each question against its own answer.
        q4.setAnswer("C");

        CricketQuizQuestions q5 = new CricketQuizQuestions();
        q5.setQuestion("Who is from Bengal and lives in Rajasthan?");
        q5.setId(5);
        q5.setOptionA("Ethan");
        q5.setOptionB("Sophie");
        q5.setOptionC("Jacob");
        q5.setAnswer("B");

        CricketQuizQuestions q6 = new CricketQuizQuestions();
        q6.setQuestion("Who is from South Delhi and Loves his Bike?");
        q6.setId(6);
        q6.setOptionA("Ethan");
        q6.setOptionB("Lucas");
        q6.setOptionC("Jacob");
        q6.setAnswer("C");

        CricketQuizQuestions q7 = new CricketQuizQuestions();
        q7.setQuestion("Who is willing to go to Dubai?");
        q7.setId(7);
        q7.setOptionA("Ethan");
        q7.setOptionB("Lucas");
        q7.setOptionC("Jacob");
        q7.setAnswer("B");

        CricketQuizQuestions q8 = new CricketQuizQuestions();
        q8.setQuestion("Who thinks he is healthy not fatty?");
        q8.setId(8);
        q8.setOptionA("Oliver");
        q8.setOptionB("Daniel");
        q8.setOptionC("Jacob");
        q8.setAnswer("B");


        CricketQuizQuestions q9 = new CricketQuizQuestions();
        q9.setQuestion("Who is a Giant in Examplesoft?");
        q9.setId(9);
        q9.setOptionA("Oliver");
        q9.setOptionB("Daniel");
        q9.setOptionC("Samuel");
        q9.setAnswer("C");

        CricketQuizQuestions q10 = new CricketQuizQuestions();
        q10.setQuestion("Who brings Ads to Android team?");
        q10.setId(10);
        q10.setOptionA("Alex");
        q10.setOptionB("Martin");
        q10.setOptionC("Samuel");
        q10.setAnswer("B");

        CricketQuizQuestions q11 = new CricketQuizQuestions();
        q11.setQuestion("Who brings mediation to Android team?");
        q11.setId(11);
        q11.setOptionA("Alex Turner");
        q11.setOptionB("Martin");
        q11.setOptionC("Samuel");
        q11.setAnswer("A");

        CricketQuizQuestions q12 = new CricketQuizQuestions();
        q12.setQuestion("Who doesn't give party to Tech team?");
        q12.setId(12);
        q12.setOptionA("Noah");
        q12.setOptionB("Martin");
        q12.setOptionC("Leo");
        q12.setAnswer("A");

        CricketQuizQuestions q13 = new CricketQuizQuestions();
        q13.setQuestion("Who will bring choclates for tech team?");
        q13.setId(13);
        q13.setOptionA("Noah");
        q13.setOptionB("Martin");
        q13.setOptionC("Leo");
        q13.setAnswer("A");



        // The last question offers team names instead of person names as options. It keeps the
        // same three-slot, letter-answer shape as the others.
        CricketQuizQuestions q14 = new CricketQuizQuestions();
        q14.setQuestion("Which team only comes for lunch?");
        q14.setId(14);
        q14.setOptionA("Tech Team");
        q14.setOptionB("Content Team");
        q14.setOptionC("Designing Team");
        // The space before the closing parenthesis is only source formatting. The stored value is
        // the single letter "B", like every other answer.
        q14.setAnswer("B" );
    }

}
