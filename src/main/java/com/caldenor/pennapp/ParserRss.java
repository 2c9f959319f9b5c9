package com.caldenor.pennapp;

import android.util.Log;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The parse steps fill these static lists, and each step replaces its lists with new ones.
 * parseRSS builds event i from entry i of each list.
 */
public class ParserRss {
	static protected LinkedList<Node> items; // Represents <item></item> in RSS XMLs
	static protected LinkedList<String> titles; // Represents <title></title>
	static protected LinkedList<Node> urls; // Represents <link></link>
	static protected LinkedList<String> descriptions; // Represents <description></description>
	static protected LinkedList<Calendar> startDates;
	static protected LinkedList<Calendar> endDates;
	static protected LinkedList<String> locations;
	static protected LinkedList<String> phones;
	static protected LinkedList<String> emails;
	static protected LinkedList<Double> prices;
	static protected LinkedList<String> details;
	static protected LinkedList<String> images;

	/**
	 * Collects <item> elements found exactly three levels down (document, root, channel, item).
	 * Items at any other depth are skipped. items is reset before parsing starts, so if parsing
	 * fails it stays empty and no events are built.
	 */
	protected static void parseItems(String url) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Keep the feed from pulling in external entities where the parser supports it
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
		try {
			items = new LinkedList<Node>();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(url);
			for (int i = 0; i < doc.getChildNodes().getLength(); ++i) {
				final Node n = doc.getChildNodes().item(i);
				for (int j = 0; j < n.getChildNodes().getLength(); ++j) {
					final Node n1 = n.getChildNodes().item(j);
					for (int k = 0; k < n1.getChildNodes().getLength(); ++k){
						final Node n2 = n1.getChildNodes().item(k);
						if (n2.getNodeName().equals("item")) {
							items.add(n2);
						}
					}
				}
			}
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	/**
	 * Adds the text of every <title> child of each item, in item order. An item with no title adds
	 * "", so that the lists stay in step, and one with two titles adds both.
	 */
	protected static void parseTitle(){
		titles = new LinkedList<String>();
		for (Node node : items) {
			// for each node <item></item>
			int found = titles.size();
			for (int k = 0; k < node.getChildNodes().getLength(); ++k){
				final Node n = node.getChildNodes().item(k);
				if (n.getNodeName().equals("title")) {
					titles.add(n.getTextContent());
				}
			}
			if (titles.size() == found) {
				titles.add("");
			}

		}
	}
	/**
	 * Stores the <link> nodes themselves; parseRSS reads their text when it builds each event. An
	 * item with no link gets an empty one.
	 */
	protected static void parseURL(){
		urls = new LinkedList<Node>();
		for (Node node : items) {
			// for each node <item></item>
			int found = urls.size();
			for (int k = 0; k < node.getChildNodes().getLength(); ++k){
				final Node n = node.getChildNodes().item(k);
				if (n.getNodeName().equals("link")) {
					urls.add(n);
				}
			}
			if (urls.size() == found) {
				urls.add(node.getOwnerDocument().createElement("link"));
			}

		}
	}
	/**
	 * parseDate, parseLocation and parseInfo all read descriptions, so this step must run before
	 * them. An item with no description adds "".
	 */
	protected static void parseDescription() {
		descriptions = new LinkedList<String>();
		for (Node node : items) {
			// for each node <item></item>
			int found = descriptions.size();
			for (int k = 0; k < node.getChildNodes().getLength(); ++k){
				final Node n = node.getChildNodes().item(k);
				if (n.getNodeName().equals("description")) {
					descriptions.add(n.getTextContent());
				}
			}
			if (descriptions.size() == found) {
				descriptions.add("");
			}

		}
	}
	// TODO: temperary solution
	protected static void parseDate() {
		startDates = new LinkedList<Calendar>();
		endDates = new LinkedList<Calendar>();
		String dateReg = "\\b[0-9][0-9]-[0-9][0-9]-[0-9][0-9][0-9][0-9]";
		String timeReg = "<dd>Start Time\\(s\\):.*</dd>";
		Pattern p = Pattern.compile(dateReg);
		Pattern t = Pattern.compile(timeReg);
		DateFormat format = new SimpleDateFormat("MM-dd-yyyy");

		for (String d : descriptions) {
			GregorianCalendar start;
			GregorianCalendar end;
			Matcher m = p.matcher(d);
			try {
				m.find();
				String sdate = m.group();
				Date date = format.parse(sdate);
				// getYear() counts from 1900, so a year of 112 becomes 2012.
				start = new GregorianCalendar(date.getYear() + 1900,
						date.getMonth(), date.getDate());
				// The date is removed before the time pattern is searched in the rest of d.
				d = d.replace(sdate, "");
			} catch (Exception e) {
				start = new GregorianCalendar();
			}

			// The list holds this same object, so times set later by parseDateString show up in
			// startDates.
			startDates.add(start);

			Matcher ma = t.matcher(d);
			try {
				m.find();
				String edate = m.group();
				Date date = format.parse(edate);
				end = new GregorianCalendar(date.getYear() + 1900,
						date.getMonth(), date.getDate());
			} catch (Exception e) {
				end = new GregorianCalendar();
			}
			endDates.add(end);
			// If no Start Time(s) entry is found or the time can't be parsed, start and end keep
			// the values set above.
			try {
				ma.find();
				parseDateString(start, end, ma.group());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Tries three forms in turn, each only after the previous one throws. The first is a range
	 * sharing one suffix, "7:30-9 pm", which gives 19:30 to 21:00. The second is a range with two
	 * suffixes, "10 am-2:30 pm", which gives 10:00 to 14:30. The third is a single time, "8 pm",
	 * which sets only start to 20:00. A "pm" suffix adds 12 to an hour below 12.
	 */
	private static void parseDateString(Calendar start, Calendar end,
			String input) {
		if (input.contains("Noon")) {
			input = input.replace("Noon", "12 am");
		}
		String timeReg1 = "[0-9][0-9]?:?[0-9]?[0-9]?-[0-9][0-9]?:?[0-9]?[0-9]? (am|pm)";
		String timeReg2 = "[0-9][0-9]?:?[0-9]?[0-9]? (am|pm)-[0-9][0-9]?:?[0-9]?[0-9]? (am|pm)";
		String timeReg3 = "[0-9][0-9]?:?[0-9]?[0-9]? (am|pm)";
		Pattern p1 = Pattern.compile(timeReg1);
		Pattern p2 = Pattern.compile(timeReg2);
		Pattern p3 = Pattern.compile(timeReg3);

		Matcher m1 = p1.matcher(input);
		Matcher m2 = p2.matcher(input);
		Matcher m3 = p3.matcher(input);
		int min1 = 0;
		int min2 = 0;
		try {
			m1.find();
			String t = m1.group();
			int hour1;
			int hour2;

			if (t.indexOf(':') != -1 && t.indexOf(':') < t.indexOf('-')) {
				hour1 = Integer.parseInt(t.substring(0, t.indexOf(':')));
				t = t.substring(t.indexOf(':') + 1);
				min1 = Integer.parseInt(t.substring(0, t.indexOf('-')));
				String t1 = t.substring(t.indexOf('-') + 1);
				if (t1.indexOf(':') != -1) {
					hour2 = Integer.parseInt(t1.substring(0, t1.indexOf(':')));
					t1 = t1.substring(t1.indexOf(':') + 1);
					min2 = Integer.parseInt(t1.substring(0, t1.indexOf(' ')));
					t1 = t1.substring(t1.indexOf(' ') + 1);
				} else {
					hour2 = Integer.parseInt(t1.substring(0, t1.indexOf(' ')));
					t1 = t1.substring(t1.indexOf(' ') + 1);
					min2 = 0;
				}
				if (t1.equals("pm")) {
					hour1 = hour1 % 12 + 12;
					hour2 = hour2 % 12 + 12;
				}
			} else {
				hour1 = Integer.parseInt(t.substring(0, t.indexOf('-')));
				String t1 = t.substring(t.indexOf('-') + 1);
				min1 = 0;
				if (t1.indexOf(':') != -1) {
					hour2 = Integer.parseInt(t1.substring(0, t1.indexOf(':')));
					t1 = t1.substring(t1.indexOf(':') + 1);
					min2 = Integer.parseInt(t1.substring(0, t1.indexOf(' ')));
					t1 = t1.substring(t1.indexOf(' ') + 1);
				} else {
					hour2 = Integer.parseInt(t1.substring(0, t1.indexOf(' ')));
					t1 = t1.substring(t1.indexOf(' ') + 1);
					min2 = 0;
				}
				if (t1.equals("pm")) {
					hour1 = hour1 % 12 + 12;
					hour2 = hour2 % 12 + 12;
				}
			}
			start.set(Calendar.HOUR_OF_DAY, hour1);
			start.set(Calendar.MINUTE, min1);
			end.set(Calendar.HOUR_OF_DAY, hour2);
			end.set(Calendar.MINUTE, min2);
		} catch (Exception e) {
			try {
				m2.find();
				String[] t_split = m2.group().split(" ");
				String t1 = t_split[0];
				String t2 = t_split[1];
				String t3 = t_split[2];
				int hour1;
				int hour2;
				if (t1.indexOf(':') == -1) {
					hour1 = Integer.parseInt(t1);
				} else {
					hour1 = Integer.parseInt(t1.substring(0, t1.indexOf(':')));
					t1 = t1.substring(t1.indexOf(':') + 1);
					min1 = Integer.parseInt(t1);
				}
				String[] t2_split = t2.split("-");
				String t2_1 = t2_split[0];
				String t2_2 = t2_split[1];
				if (t2_1.equals("pm")) {
					hour1 = hour1 % 12 + 12;
				}
				if (t2_2.indexOf(':') == -1) {
					hour2 = Integer.parseInt(t2_2);
				} else {
					hour2 = Integer.parseInt(t2_2.substring(0,
							t2_2.indexOf(':')));
					min2 = Integer
							.parseInt(t2_2.substring(t2_2.indexOf(':') + 1));
				}
				if (t3.equals("pm")) {
					hour2 = hour2 % 12 + 12;
				}
				start.set(Calendar.HOUR_OF_DAY, hour1);
				start.set(Calendar.MINUTE, min1);
				end.set(Calendar.HOUR_OF_DAY, hour2);
				end.set(Calendar.MINUTE, min2);
			} catch (Exception e1) {
				// This form leaves end unchanged.
				try {
					m3.find();
					String t = m3.group();
					int hour1;
					if (t.contains(":")) {
						String[] ss = t.split(":");
						hour1 = Integer.parseInt(ss[0]);
						String[] ss1 = ss[1].split(" ");
						min1 = Integer.parseInt(ss1[0]);
						if (ss1[1].equals("pm")) {
							hour1 = hour1 % 12 + 12;
						}
					} else {
						String[] ss = t.split(" ");
						hour1 = Integer.parseInt(ss[0]);
						if (ss[1].equals("pm")) {
							hour1 = hour1 % 12 + 12;
						}
					}
					start.set(Calendar.HOUR_OF_DAY, hour1);
					start.set(Calendar.MINUTE, min1);
				} catch (Exception e2){
					
				}
			}
		}
	}

	/**
	 * Takes the third <dd> entry, or the fourth when the third doesn't begin with a letter. It
	 * then strips "&amp" and every ';'. Any failure adds "", so there is always one location per
	 * description.
	 */
	protected static void parseLocation() {
		locations = new LinkedList<String>();
		for (String s : descriptions) {
			String[] des = s.split("<dd>");
			try {
				String location;
				// TODO temperary solution
				if (Character.isLetter(des[3].charAt(0))) {
					location = des[3].split("</dd>")[0];
				} else {
					location = des[4].split("</dd>")[0];
				}
				location = location.replaceAll("&amp", "").replaceAll(";", "");
				locations.add(location);
			} catch (Exception e) {
				locations.add("");
			}
		}
	}

	// TODO: this is terrible
	private static void parseInfo() {
		emails = new LinkedList<String>();
		phones = new LinkedList<String>();
		prices = new LinkedList<Double>();
		images = new LinkedList<String>();
		details = new LinkedList<String>();
		
		String emailReg = "[a-zA-Z0-9\\._%-]+@[a-zA-Z0-9\\.-]+\\.[a-zA-Z0-9]{2,4}\\b";
		String phoneReg = "((\\b[0-9][0-9][0-9]-[0-9][0-9][0-9]-[0-9][0-9][0-9][0-9])|(\\b[0-9][0-9][0-9] [0-9][0-9][0-9] [0-9][0-9][0-9][0-9]))";
		String priceReg = "Admission.*[0-9]+.*";
		String imageReg = "<img src=\"(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;\\(\\)]*[-a-zA-Z0-9+&@#/%=~_|]\" alt=.*>";

		// Compile and use regular expression
		Pattern ep = Pattern.compile(emailReg);
		Pattern pp = Pattern.compile(phoneReg);
		Pattern pricep = Pattern.compile(priceReg);
		Pattern ip = Pattern.compile(imageReg);
		Double price_f = 0.0;
		for (String d: descriptions){
			boolean email_b = false;
			boolean phone_b = false;
			boolean price_b = false;
			boolean image_b = false;
			
			//get detail
			String[] des = d.split("</dl>");
			String premoved = "";
			try{
				// This is the text after the last </dl>, or the whole description if there is
				// none. A description that is only "</dl>" splits to an empty array, and then
				// detail stays "".
				premoved = des[des.length-1].replaceAll("</?p>", "");
				premoved = premoved.replaceAll("<br />", "");
				premoved = premoved.replaceAll("</?i>", "");
				premoved = premoved.replaceAll("</?strong>", "");
				premoved = premoved.replaceAll("&nbsp;", "");
				premoved = premoved.replaceAll("</?span( style=\"font-size: larger;\">)?", "");
				premoved = premoved.replaceAll("&rsquo;", "\'");
				premoved = premoved.replaceAll("&mdash;", " - ");
			} catch (Exception e){
				
			}
			details.add(premoved);
			
			//get additional info including image, email, phone, and price
			String[] des1 = d.split("<dd>");
			// Each value keeps the first match found across the <dd> segments. A segment that
			// yields an email or phone skips the checks after it for that segment.
			for (String v : des1) {
				if (!image_b){
					Matcher imatcher = ip.matcher(v);
					imatcher.find();
					try{
						String image = imatcher.group();
						image = image.replaceAll("<img src=\"", "").replaceAll("\" alt.*", "");
						images.add(image);
						image_b = true;
					} catch (IllegalStateException e){
						
					}
				}
				if (!email_b){
					Matcher ematcher = ep.matcher(v);
					ematcher.find();
					try {
						String email = ematcher.group();
						emails.add(email);
						email_b = true;
						continue;
						} catch (Exception e) {
					}
				}
				if (!phone_b){
					Matcher pmatcher = pp.matcher(v);
					pmatcher.find();
					try {
						String phone = pmatcher.group();
						phones.add(phone);
						phone_b = true;
						continue;
					} catch (Exception e) {
					}
				}
				if (!price_b) {
					Matcher pricem = pricep.matcher(v);
					pricem.find();
					try {
						String price = pricem.group();
						// Cuts at the first ',', '/' or '-', then keeps digits and a decimal point
						// followed by a digit. For example, "Admission: $10-15" becomes "10", which is
						// 10.0, and "Admission: $12.50" becomes 12.5. If no digits remain, a
						// NumberFormatException is thrown, and this segment adds no price.
						price = price.replaceAll(",.*", "").replaceAll("/.*", "").replaceAll("-.*", "");
						price_f = Double.parseDouble(price.replaceAll("[^0-9.]|\\.(?![0-9])", ""));
						prices.add(price_f);
						price_b = true;
					} catch (IllegalStateException e) {
					}catch (NumberFormatException e){
						
					}
				}
			}
			if (!email_b){
				emails.add(" ");
			}
			if (!phone_b){
				phones.add(" ");
			}
			if (!price_b){
				prices.add(0.0);
			}
			if (!image_b){
				images.add(" ");
			}

		}
	}
	//return a list of events in 1 xml
	protected static List<EventItem> parseRSS(String url){
		List<EventItem> events = new LinkedList<EventItem>();
		//Parse overarching elements of the page
		parseItems(url);
		//Parse specific elements of <item>s
		parseTitle();
		Log.e("title","Done Title");
		parseURL();
		Log.e("URL","Done URL");
		parseDescription();
		Log.e("Description", "Done Description");
		parseDate();
		Log.e("Date","Done Date");
		parseLocation();

		Log.e("Location", "Done Location");
		parseInfo();
		Log.e("Info","Done Info");
		//XML is done parsing
		//Construct EventItems from parsed output
		int i = 0;
		for (Node node : items){
			EventItem ret = new EventItem();
			ret.setTitle(titles.get(i));
			ret.setTime(startDates.get(i));
			ret.setCost(prices.get(i));
			ret.setPhonenumber(phones.get(i));
			ret.setDescription( details.get(i));
			ret.setLocation(locations.get(i));
			ret.setImage(images.get(i));
			ret.setWebsite(urls.get(i).getTextContent());
			i++;
			events.add(ret);
		}
		return events;
	}
}
