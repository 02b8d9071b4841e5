package com.seltavik.ld.dict.activity;

/** A calculator the menu opens: shows the title it is handed. */
public class FrequencyWavelengthCalActivity extends InfoActivity {
}
