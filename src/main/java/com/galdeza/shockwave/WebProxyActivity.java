/*
 * Handles an incoming link. The intent's data URL is parsed into parameters, a Program is built
 * from one parameter and a channel type chosen by substrings of the URL, and ProgramLauncher opens
 * it. The activity always finishes immediately, so it never shows a screen of its own.
 */
package com.galdeza.shockwave;

import android.app.Activity;
import android.os.Bundle;

import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.util.UrlParser;

import java.util.Map;

public class WebProxyActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getScheme();
        String url = getIntent().getDataString();
        Map<String ,String> parms = UrlParser.parseParams(url);
        String channelType= "";
        if(url.contains("")){
        	channelType= "";
        }else if(url.contains("//live?md")){
        	channelType= "";
        }
        if(parms.containsKey("")){
        	Program program = new Program("", parms.get(""),"",channelType,"");
        	ProgramLauncher.launchProgram(this, program);
        }
        finish();
    }
}
