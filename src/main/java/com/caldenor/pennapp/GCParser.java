package com.caldenor.pennapp;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class GCParser {
	// Parse a string and return the corresponding calendar object.
	private static Calendar parseDateString(String input) {
		// First split the string into the Date (yyyy-mm-dd) and the time (hh:mm:ss) parts.
		int split_ind = input.indexOf('T');
		
		String date;
		String time = "";
		
		if(split_ind != -1) {
			date = input.substring(0, split_ind);
			time = input.substring(split_ind + 1);
		} else {
			date = input;
		}
		
		if(date.isEmpty()) {
			return null;
		}
		
		// Parse the date part of the string.
		int year = Integer.parseInt(date.substring(0, date.indexOf('-')));
		date = date.substring(date.indexOf('-') + 1);
		// Minus 1 because Calendar months start at 0, so "09" becomes 8.
		int month = Integer.parseInt(date.substring(0, date.indexOf('-'))) - 1;
		int day = Integer.parseInt(date.substring(date.indexOf('-') + 1));
		
		if(time.isEmpty()) {
			return new GregorianCalendar(year, month, day);
		}
		
		// Parse the time part of the string.
		int hour = Integer.parseInt(time.substring(0, time.indexOf(':')));
		time = time.substring(time.indexOf(':') + 1);
		int minutes = Integer.parseInt(time.substring(0, time.indexOf(':')));
		
		return new GregorianCalendar(year, month, day, hour, minutes);
	}
	
	/**
	 * Children that are missing leave an empty title, description or location and a null date.
	 */
	private static EventItem entryToEvent(Node head) {
		String title = "";
		String desc = "";
		String loc = "";
		Calendar date = null;
		
		for(Node n = head.getFirstChild(); n != null; n = n.getNextSibling()) {
			if(n.getNodeName() != null && n.getNodeName().equals("title")) {
				title = n.getTextContent();
			} else if(n.getNodeName() != null && n.getNodeName().equals("content")) {
				desc = n.getTextContent();
			} else if(n.getNodeName().equals("gd:where")) {
				Node v = n.getAttributes().getNamedItem("valueString");
				if(v != null) {
					loc = v.getTextContent();
				}
			} else if(n.getNodeName().equals("gd:when")) {
				Node m = n.getAttributes().getNamedItem("startTime");
				if(m != null) {
					// If several gd:when children have a startTime, the last one wins.
					date = parseDateString(m.getTextContent());
				}
			}
		}
		
		EventItem ret = new EventItem();
		
		ret.setTitle(title);
		ret.setDescription(desc);
		ret.setLocation(loc);
		ret.setTime(date);
		
		return ret;
	}
	
	// Returns a list of all the EventItems located in the calendar specified at from "resource_loc".
	public static List<EventItem> parseCalendar(String resource_loc) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Refuse DOCTYPE declarations so external entities are never resolved.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Feature not supported by this parser; continue with its defaults.
		}
		
		LinkedList<Node> entries = new LinkedList<Node>();
		
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(resource_loc);
			
			// Only looks one level below the top-level nodes, so only entry elements that are
			// direct children of the root are collected.
			for(Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
				for(Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
					if(m.getNodeName().equals("entry")) {
						entries.addLast(m);
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
		LinkedList<EventItem> events = new LinkedList<EventItem>();
		
		// Conversion happens outside the try, so exceptions from entryToEvent reach the caller.
		for(Node n : entries) {
			events.addLast(entryToEvent(n));
		}
		
		return events;
	}
}
