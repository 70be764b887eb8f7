package com.melnoza.bean;

//邀请码确认实体类（MyPointActivity 只声明了它的列表，未使用任何成员）
public class PointSureCode {
}
