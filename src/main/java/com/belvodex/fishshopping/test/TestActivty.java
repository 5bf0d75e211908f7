/*
 * An AppCompatActivity subclass that adds no layout, fields or behavior.
 */
package com.belvodex.fishshopping.test;

import android.support.v7.app.AppCompatActivity;

public class TestActivty extends AppCompatActivity {
}
