/*
 * An empty class with no fields or methods, holding no behavior.
 */
package com.galnefen.topic.component;

public class TopicOperateBar {

}
