package com.seltavik.ld.dict.archit.ui.activities;

import com.seltavik.ld.dict.activity.InfoActivity;

/** Where the user gets more coins (Quille). */
public class GetQuille extends InfoActivity {
}
