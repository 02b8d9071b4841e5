package com.seltavik.ld.dict.activity;

/** A quiz the quiz selection opens: shows what it is handed (number_of_qus or quizGamePlay, and selCatNames). */
public class TimeAttackQuizActivity extends InfoActivity {
}
