package com.seltavik.ld.dict.archit.ui.activities;

import com.seltavik.ld.dict.activity.InfoActivity;

/** The premium offer: shows the title and the page it was opened from. */
public class PremiumActivity extends InfoActivity {
}
