package com.caldenor.pennapp;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;

/**
 * Works on static lists shared with ParserRss, which are filled in by the parse steps in parseRSS.
 */
public class ParserPenn extends ParserRss{
	
	private static LinkedList<String> pages;
	
	private static void readURL() throws IOException {
		pages = new LinkedList<String>();
		StringBuffer s;String line;URL u; InputStream in;BufferedReader data;
		// Only the first http or https URL in each link's text is used. A link with none adds an
		// empty page, so that the pages stay in step with the items.
		final String urlReg = "\\b(https?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]" ;
		Pattern p = Pattern.compile(urlReg);
		for(Node n: urls){
			s = new StringBuffer();
			String link = n.getTextContent();
			Matcher match = p.matcher(link);
			if (!match.find()) {
				pages.add("");
				continue;
			}
			String url = match.group();
			u = new URL(url);
			in = u.openStream();
			data = new BufferedReader(new InputStreamReader(in));
			s.append(data.readLine());
			// Lines are joined without line breaks, so the description pattern's "." can match
			// across the whole page.
			while((line=data.readLine())!=null){
				s.append(line);
			}
			pages.add(s.toString());
			in.close();
			data.close();
		}
	}
	
	/**
	 * Takes the first email, the first phone number and the text between the "why" and "attendees"
	 * headings from each page. When there is no email or phone, group() throws and that entry is
	 * skipped, so these lists may be shorter than pages; a page with no description adds " ".
	 */
	private static void parseInfo(){

		emails= new LinkedList<String>();
		phones= new LinkedList<String>();
		details= new LinkedList<String>();
		
		String emailReg = "[a-zA-Z0-9\\._%-]+@[a-zA-Z0-9\\.-]+\\.[a-zA-Z0-9]{2,4}\\b";
		String phoneReg = "[0-9][0-9][0-9]-[0-9][0-9][0-9]-[0-9][0-9][0-9][0-9]";
		// The greedy .* runs to the last "attendees" heading on the page.
		String descReg = "<h4>why</h4>.*<h4>attendees</h4>";
		Pattern ep = Pattern.compile(emailReg);
		Pattern pp = Pattern.compile(phoneReg);
		Pattern dp = Pattern.compile(descReg);
		boolean email_b = false;boolean phone_b = false;boolean desc_b = false;
		for(String page: pages){
			Matcher ematcher = ep.matcher(page);
			Matcher pmatcher = pp.matcher(page);
			Matcher dmatcher = dp.matcher(page);
			ematcher.find();
			pmatcher.find();
			dmatcher.find();
			if(!email_b){
				try{
				String email = ematcher.group();
				emails.add(email);
				}catch(IllegalStateException e){
				}
			}
			if(!phone_b){
				try{
				String phone = pmatcher.group();
				phones.add(phone);
				}catch(IllegalStateException e){
				}
			}
			try{
				String desc = dmatcher.group();
				Log.e("description", desc);
				// Only the markup listed here is stripped. Any other tags stay in the text.
				desc = desc.replace("<h4>why</h4>", "");
				desc = desc.replace("<div style=\"padding: 0 10px;\">", "");
				desc = desc.replace("<h4>attendees</h4>", "");
				desc = desc.replace("<br />", "");
				desc = desc.replace("</div>", "");
				desc = desc.replace("\t","");
				details.add(desc);
			}catch(IllegalStateException e){
				details.add(" ");
			}
		}
		// A single-space entry is appended to each list after the loop.
		if(!email_b){
			emails.add(" ");
		}
		if(!phone_b){
			phones.add(" ");
		}
		if(!desc_b){
			details.add(" ");			
		}
	}	
	
	// parse the start date of each event from its pubDate <startDates>
	protected static void parseDate(){
		startDates = new LinkedList<>();
		for(Node node: items){
			int found = startDates.size();
			for(int k =0; k<node.getChildNodes().getLength();k++){
				Node n = node.getChildNodes().item(k);
				GregorianCalendar start = new GregorianCalendar();
				if(n.getNodeName().equals("pubDate")){
					// Example: "Sat, 10 Sep 2011 18:30:00" splits to 10, Sep, 2011 and 18:30:00.
					// Month names are parsed in English, the feed's language, whatever the default locale.
					String[] date = n.getTextContent().split(" ");// 1:day, 2:month, 3:year, 4:time
					DateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
					try {
						// If the date cannot be parsed, start keeps the current moment. If the
						// time cannot be parsed, start stays at midnight of the parsed date.
						start.setTime(format.parse(date[1]+"-"+date[2]+"-"+date[3]));
					} catch (ParseException e) {
					    e.printStackTrace();
					}
					try{
						String[] time = date[4].split(":");
						start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
						start.set(Calendar.MINUTE, Integer.parseInt(time[1]));
					} catch(Exception e){
					}
					startDates.add(start);
				}
			}	
			// an item with no pubDate starts now, as one whose date can't be parsed
			if(startDates.size() == found){
				startDates.add(new GregorianCalendar());
			}
		}
	}
	
	protected static void parseLocation(){
		parseDescription();
		// locations refers to the same list as descriptions, not a copy.
		locations = descriptions;
	}
	
	protected static List<EventItem> parseRSS(String url){
		List<EventItem> events = new LinkedList<EventItem>();
		// Order matters: items feeds the title, URL and date steps, urls feeds readURL, and
		// readURL feeds parseInfo.
		parseItems(url);
		parseTitle();
		parseURL();
		try {
			readURL();
		} catch (IOException e) {
			e.printStackTrace();
		}
		parseInfo();
		parseDescription();
		parseDate();
		parseLocation();
		
		int i=0;
		// The lists are matched by position. Each must have at least as many entries as items, or
		// get(i) throws.
		for(Node node: items){
			EventItem ret = new EventItem();
			ret.setTitle(titles.get(i));
			// The description comes from the fetched page text, not from the feed.
			ret.setDescription(details.get(i));
			ret.setLocation(locations.get(i));
			ret.setTime(startDates.get(i));
			i++;
			events.add(ret);
		}
		return events;
	}
}
