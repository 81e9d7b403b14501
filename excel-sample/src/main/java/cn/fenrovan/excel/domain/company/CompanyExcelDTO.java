/*
 * Describes one row of a company import spreadsheet. EasyExcel fills each field from the column
 * whose header text equals its @ExcelProperty value, and Bean Validation then checks the same
 * fields, returning the annotation messages as the error text. Only action, tenant code, tax
 * number and company name are required. The length and range checks accept null, so every other
 * column may be left empty. Lombok generates the getters, setters and toString.
 */
package cn.fenrovan.excel.domain.company;

import cn.fenrovan.excel.domain.DataRow;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.format.DateTimeFormat;
import com.calnelor.validation.constraints.StringInclude;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Size;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.Range;

@Getter
@Setter
@ToString
public class CompanyExcelDTO extends DataRow implements Serializable {

    /**
     * This field is excluded from column mapping, so a sheet can never supply it; it stays null
     * unless code sets it after reading.
     */
    @ExcelIgnore
    protected Long tenantId;

    @NotBlank(message = "操作 不能为空")
    @StringInclude(message = "操作 应该为:{\"新建\",\"修改\"}", range = {"新建","修改"})
    @ExcelProperty(value = {"操作"})
    protected String action;

    @ExcelProperty(value = {"租户代码"})
    @NotBlank(message = "租户代码不能为空")
    protected String tenantCode;

    @NotEmpty(message = "统一社会信用代码不能为空")
    @Size(min = 1, max = 60, message = "统一社会信用代码长度介于1~60个字符之间")
    @ExcelProperty(value = {"统一社会信用代码"})
    private String taxNum;

    @NotEmpty(message = "公司名称不为空")
    @ExcelProperty(value = {"公司名称"})
    @Size(min = 1, max = 60, message = "公司名称长度介于1~60个字符之间")
    private String companyName;

    @ExcelProperty(value = {"公司注册省份"})
    @Length(max = 50, message = "公司注册省份字符长度<=50个字符")
    protected String registLocationArea;

    @ExcelProperty(value = {"公司注册城市"})
    @Length(max = 50, message = "公司注册城市字符长度<=50个字符")
    protected String registLocationCity;

    @ExcelProperty(value = {"公司注册详细地址"})
    @Length(max = 500, message = "公司注册详细地址字符长度<=500个字符")
    protected String registLocationAddr;

    @ExcelProperty(value = {"公司经营所在省份"})
    @Length(max = 50, message = "公司经营所在省份字符长度<=50个字符")
    protected String locationArea;

    @ExcelProperty(value = {"公司经营所在市区"})
    @Length(max = 50, message = "公司经营所在市区字符长度<=50个字符")
    protected String locationCity;

    @ExcelProperty(value = {"公司经营详细地址"})
    @Length(max = 500, message = "公司经营详细地址字符长度<=500个字符")
    protected String locationAddr;

    @ExcelProperty(value = {"公司联系电话"})
    @Length(max = 63, message = "公司联系电话在市区字符长度<=63个字符")
    protected String companyPhone;

    /**
     * With the yyyy-MM-dd pattern, a text cell such as 2020-01-31 is read as that day. Nothing
     * here checks that the end date comes after the start date.
     */
    @ExcelProperty(value = {"营业期限开始时间"})
    @DateTimeFormat("yyyy-MM-dd")
    protected Date businessStartTime;

    @ExcelProperty(value = {"营业期限结束时间"})
    @DateTimeFormat("yyyy-MM-dd")
    protected Date businessEndTime;

    @ExcelProperty(value = {"营业时间长期"})
    @Range(max = 1,min = 0,message = "营业时间是否长期：0-不是期或1-是长期")
    protected Integer businessTimeLong;

    @ExcelProperty(value = {"企业经营范围"})
    @Length(max = 2000, message = "企业经营范围长度<=2000个字符")
    protected String businessScope;

    @ExcelProperty(value = {"平台管理人身份"})
    @Range(max = 1,min = 0,message = "平台管理人身份：0-代理人或1-法人")
    protected Integer platManagerStatus;

    @ExcelProperty(value = {"法人归属地"})
    @Length(max = 200, message = "法人归属地长度<=200个字符")
    protected String managerLocation;

    @ExcelProperty(value = {"法人姓名"})
    @Length(max = 50, message = "法人姓名长度<=50个字符")
    protected String managerName;

    @ExcelProperty(value = {"法人证件开始时间"})
    @DateTimeFormat("yyyy-MM-dd")
    protected Date managerIdCardStartTime;

    @ExcelProperty(value = {"法人证件结束时间"})
    @DateTimeFormat("yyyy-MM-dd")
    protected Date managerIdCardEndTime;

    @ExcelProperty(value = {"法人身份证长期"})
    @Range(max = 1,min = 0,message = "法人身份证长期类型必须是：1-长期或0-非长期")
    protected Integer managerIdCardTimeLong;

    /**
     * Unlike the ID number column below, this column has no length or value constraint.
     */
    @ExcelProperty(value = {"法人证件类型"})
    protected String managerCardType;

    @ExcelProperty(value = {"法人身份证"})
    @Length(max = 50, message = "法人身份证长度<=50个字符")
    protected String managerIdCard;

    @ExcelProperty(value = {"法人联系方式"})
    @Length(max = 50, message = "法人联系方式长度<=50个字符")
    protected String managerPhone;

    @ExcelProperty(value = {"代理人姓名"})
    @Length(max = 50, message = "代理人姓名长度<=50个字符")
    protected String proxyManagerName;

    @ExcelProperty(value = {"代理人证件开始时间"})
    @DateTimeFormat("yyyy-MM-dd")
    protected Date proxyManagerIdCardStartTime;

    @ExcelProperty(value = {"代理人证件结束时间"})
    @DateTimeFormat("yyyy-MM-dd")
    protected Date proxyManagerIdCardEndTime;

    @ExcelProperty(value = {"代理人身份证长期"})
    @Range(max = 1,min = 0,message = "代理人身份证长期类型必须是：1-长期或0-非长期")
    protected Integer proxyManagerIdCardTimeLong;

    @ExcelProperty(value = {"代理人证据类型"})
    protected String proxyManagerCardType;

    @ExcelProperty(value = {"代理人身份证"})
    @Length(max = 50, message = "代理人身份证方式长度<=50个字符")
    protected String proxyManagerIdCard;

    @ExcelProperty(value = {"代理人联系方式"})
    @Length(max = 50, message = "代理人联系方式长度<=50个字符")
    protected String proxyManagerPhone;

    @ExcelProperty(value = {"开户银行名称"})
    @Length(max = 50, message = "开户银行名称长度<=50个字符")
    protected String bankName;

    @ExcelProperty(value = {"开户银行支行名称"})
    @Length(max = 50, message = "开户银行支行名称长度<=50个字符")
    protected String bankBranchName;

    @ExcelProperty(value = {"对公银行账户"})
    @Length(max = 100, message = "对公银行账户长度<=100个字符")
    protected String bankNo;

    /**
     * Only 1 or 2 passes; a cell holding 3 fails with the message listing both types.
     */
    @ExcelProperty(value = {"纳税人资质类型"})
    @Range(max = 2,min = 1,message = "纳税人资质类型：1:一般增值税纳税人 或2:小规模纳税人")
    protected Integer taxpayerQualificationType;

    /**
     * None of the five quota columns declares a constraint, so any numeric value, or an empty cell
     * read as null, passes validation.
     */
    @ExcelProperty(value = {"增值税普通发票限额"})
    protected BigDecimal cquota;

    @ExcelProperty(value = {"增值税专用发票限额"})
    protected BigDecimal squota;

    @ExcelProperty(value = {"增值税电子普通发票限额"})
    protected BigDecimal ceQuota;

    @ExcelProperty(value = {"增值税普通发票-卷票限额"})
    protected BigDecimal juQuota;

    @ExcelProperty(value = {"增值税电子专用发票限额"})
    protected BigDecimal seQuota;
}
