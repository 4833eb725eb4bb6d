/*
 * Reports, for each API name the page lists, the version of the command registered under it. Each
 * name is split on dots into three parts that form a c address, which is looked up through the
 * bridge's module manager. The resulting name-to-version map becomes the output data. The message
 * is always marked b_3 10 with status 0, and the message text is "success" only when the map has
 * at least one entry.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.c;
import com.meituan.android.interfaces.f;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取协议版本号
 *
 */
public class CheckVersionCommand extends JsAbstractWebviewCodeCommand {

	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		b.a("639ad841e25103ed5ca99dfd4990c239");
	}

	@Override
	public Object onExecute(g currentMessage) {
		CheckVersionOutput output = new CheckVersionOutput();
		CheckVersionInput input;
		// Without a bridge, data stays null and the reply reports "failed".
		if(getJsBridge() != null){
			try {

				// Malformed JSON is treated like missing input and gives an empty map.
				input = new Gson().fromJson(message.b_3, CheckVersionInput.class);
			} catch (Exception e) {
				input = null;
			}
			CheckVersionOutputItem outputItem = new CheckVersionOutputItem(new HashMap<String, String>());
			if(input != null && input.getApis() != null && input.getApis().size() > 0){
				for(String item: input.getApis()){
					// split takes a regular expression, hence the escaped dot. Example:
					// "basic.core.delay" gives three parts and is looked up, while "core.delay"
					// gives two and is skipped with no entry.
					String[] moduleClassNames = TextUtils.split(item, "\\.");
					if(moduleClassNames != null && moduleClassNames.length == 3){
						c address= new c();
						address.d = moduleClassNames[0];
						address.c = moduleClassNames[1];
						address.e = moduleClassNames[2];
						f command = getJsBridge().getModuleManager().getCommand(address);
						// A name with no registered command maps to "0"; a repeated name
						// overwrites its own key.
						outputItem.getInfo().put(item, command == null ? "0" : command.getVersion());
					}
				}
			}
			output.data = outputItem;
		}
		// CheckVersionResponseHandler forwards the returned output only when b_3 is 10.
		currentMessage.b_3 = 10;
		output.status = 0;

		if(output.data != null && output.data.getInfo() != null && output.data.getInfo().size() > 0){
			output.message = "success";
		}else{
			output.message = "failed";
		}

		return output;
	}

	/**
	 * Gson target; the page's JSON supplies apis as a list of strings.
	 */
	class CheckVersionInput {
		public static ChangeQuickRedirect changeQuickRedirect;
		public List<String> apis;

		public CheckVersionInput() {
		}

		public List<String> getApis() {
			return apis;
		}

		public void setApis(List<String> apis) {
			this.apis = apis;
		}
	}
	
	class CheckVersionOutput {
		public static ChangeQuickRedirect changeQuickRedirect;
		public int status;
		public CheckVersionOutputItem data;
		public String message;

		public CheckVersionOutput() {
			Object[] args = {CheckVersionCommand.this};
			ChangeQuickRedirect redirect = CheckVersionOutput.changeQuickRedirect;
			if (PatchProxy.isSupport(args, this, redirect, false, "9154ab28a4905e1b5201bc91254f9f8d",
					6917529027641081856L)) {
				PatchProxy.accessDispatch(args, this, redirect, false, "9154ab28a4905e1b5201bc91254f9f8d");
			}
		}
	}
	
	class CheckVersionOutputItem {
		public static ChangeQuickRedirect changeQuickRedirect;
		public Map<String, String> info;
		
		public CheckVersionOutputItem(Map<String, String> info){
			Object[] args = {CheckVersionCommand.this, info};
			ChangeQuickRedirect redirect = CheckVersionOutputItem.changeQuickRedirect;
			if (PatchProxy.isSupport(args, this, redirect, false, "e439f141bf92b29ea6af06f337ec581a",
					6917529027641081856L)) {
				PatchProxy.accessDispatch(args, this, redirect, false, "e439f141bf92b29ea6af06f337ec581a");
				return;
			}
			this.info = info;
		}

		public Map<String, String> getInfo() {
			return info;
		}
	}
}
