/*
 * Parses an XML string into a DOM once, then answers queries by a path of steps from the root
 * element. The length of each step array selects how the next element is chosen: by tag and index,
 * or by tag plus an attribute value that must match exactly one element. The public getters
 * resolve a path through getElement, then read text, an attribute or a count. Resolution failures
 * surface as exceptions.
 */
package com.tools.util.data;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class JJXmlDom {
	private Element root = null;

	public JJXmlDom(String xmlstr) throws Exception {
		// Any parse failure propagates out of the constructor, so an instance always starts with a
		// parsed root.
		root = parseStr(xmlstr).getDocumentElement();
	}

	/**
	 * 通过传入的字符串生成Document对象
	 * 
	 * @param xmlstr
	 * @return
	 * @throws Exception
	 */
	private Document parseStr(String xmlstr) throws Exception {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 禁止解析外部实体
			try {
				// Turns off external general and parameter entities. A parser that rejects a
				// feature leaves it unchanged, and parsing continues.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			} catch (ParserConfigurationException e) {
			}
			try {
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			StringReader st = new StringReader(xmlstr);
			doc = builder.parse(new InputSource(st));
		} catch (Exception e) {
			throw e;
		}
		return doc;
	}

	/**
	 * 获取Element的字段值
	 * 
	 * @param ele
	 * @return value
	 */
	private String getValue(Element ele) {
		String str = ele.getFirstChild().getNodeValue();
		return str;
	}

	/**
	 * 按索引路径获取Element的字段值
	 * 
	 * @param Index
	 * @return value
	 */
	public String getValue(String[][] Index) throws Exception {
		// Returns the first child node's value, normally its text. An element with no children
		// makes getFirstChild return null, and the call throws.
		return getElement(Index).getFirstChild().getNodeValue();
	}

	/**
	 * 获取Element的节点属性
	 * 
	 * @param ele
	 * @return attribute
	 */
	private String getAttribute(Element ele, String attribute) {
		String str = ele.getAttribute(attribute);
		return str;
	}

	/**
	 * 按索引路径获取Element的节点属性
	 * 
	 * @param Index
	 * @return attribute
	 */
	public String getAttribute(String[][] Index, String attribute)
			throws Exception {
		String str = "";
		str = getElement(Index).getAttribute(attribute);
		return str;
	}

	/**
	 * 
	 * @param fatherIndex
	 * @param childName
	 * @return
	 * @throws Exception
	 */
	public int getLength(String fatherIndex[][], String childName)
			throws Exception {
		// Counts matching descendants at any depth below the resolved element, not only direct
		// children.
		int fatherLength = getElement(fatherIndex).getElementsByTagName(
				childName).getLength();
		return fatherLength;
	}

	/**
	 * 路径获取子节点
	 * 
	 * @param IndexArray
	 * @return
	 * @throws Exception
	 */
	private Element getElement(String[][] IndexArray) throws Exception {
		Element thisItem = root;
		if (thisItem == null)
			return root;
		// A null or empty path resolves to the root itself.
		if (IndexArray == null || IndexArray.length <= 0)
			return root;
		for (int i = 0; i < IndexArray.length; i++) {
			// 如果路径为3的话 按属性名和属性值匹配子节点
			if (IndexArray[i].length == 3) {
				thisItem = getChildElement(thisItem, IndexArray[i][0],
						IndexArray[i][1], IndexArray[i][2]);
			} else if (IndexArray[i].length == 2) {
				// A two-element step parses its second string as an index. Non-numeric text throws
				// NumberFormatException.
				thisItem = getChildElement(thisItem, IndexArray[i][0],
						Integer.valueOf(IndexArray[i][1]));
			} else if (IndexArray[i].length == 1) {
				// A one-element step passes index 1. This matters only when several elements share
				// the tag; then the element at zero-based position 1 is taken.
				thisItem = getChildElement(thisItem, IndexArray[i][0], 1);
			} else {
				
				throw new Exception("传入的索引数据异常");
			}
		}

		return thisItem;
	}

	/**
	 * 如果路径为3的话 按属性值获取唯一的子节点
	 * 
	 * @param parent
	 * @param name
	 * @param inside 属性名
	 * @param insidename 属性值
	 * @return
	 * @throws Exception
	 */
	private Element getChildElement(Element parent, String name, String inside,
			String insidename) throws Exception {
		// getElementsByTagName searches every descendant. For example, the step {"item","id","7"}
		// succeeds only when exactly one item below the current element has id="7".
		NodeList list = parent.getElementsByTagName(name);
		int size = list.getLength();
		int oksize = 0;
		Element result = null;
		for (int i = 0; i < size; i++) {
			Element ele = (Element) list.item(i);
			String insideStr = ele.getAttribute(inside);
			if (insideStr.equals(insidename)) {
				oksize++;
				result = ele;
			}
		}
		if (oksize == 0) {
			throw new Exception("找不到个符合条件的子节点！");
		}
		if (1 < oksize) {
			throw new Exception("找到多个符合条件的子节点！");
		}
		return result;
	}

	/**
	 * 如果路径为1或2的话 按序号获取子节点
	 * 
	 * @param parent
	 * @param name
	 * @param key
	 * @return
	 * @throws Exception
	 */
	private Element getChildElement(Element parent, String name, int key)
			throws Exception {
		NodeList list = parent.getElementsByTagName(name);
		Element et = null;
		// A single match is returned whatever index was requested. With several matches, item(key)
		// is used, and an out-of-range key yields null.
		if (1 == list.getLength()) {
			et = (Element) list.item(0);
		} else if (1 < list.getLength()) {

			et = (Element) list.item(key);

		} else if (list.getLength() == 0) {

			throw new Exception("找不到个符合条件的子节点" + name);
		} else {
			Log.e("Exceptionkey", name);
			throw new Exception("找到多个符合条件的子节点" + name);
		}
		return et;
	}

}
