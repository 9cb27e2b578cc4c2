/*
 * Launch activity whose behaviour all comes from LoaderActivity.
 */
package com.norratec.russian_orthography;

import com.ideaworks3d.marmalade.LoaderActivity;

public class Main extends LoaderActivity
{
}
