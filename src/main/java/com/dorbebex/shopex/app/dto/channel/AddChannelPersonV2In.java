/*
 * Shorter request for creating a salesperson. Username, phone, name, account, one-inch photo and
 * state are required, while email and the emergency phone are optional and unchecked.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

public class AddChannelPersonV2In extends BaseIn {
	 /**
	  * Same username rule as the longer form: 4 to 20 letters, digits, underscores or CJK
	  * ideographs.
	  */
	 @NotNull(message = "请填写用户名")
	    @Size(min = 4, max = 20, message = "用户名最小长度为4，最大长度为20!")
	    @Pattern(message = "非法字符", regexp = "^[0-9a-z_A-Z\\u4e00-\\u9fa5]+$")
	    public String username;


	
	    @NotNull(message = "请填写手机号码")
	    @Size(min = 11, max = 11, message = "请正确填写手机号或是输入的手机号码不足11位")
	    public String mobilePhone;

	    @NotNull(message = "请填写姓名")
	    @Size(min = 2, max = 4, message = "姓名长度最少两位，姓名长度最多四位")
	    @Pattern(message = "姓名只能为中文", regexp = "^[\\u4e00-\\u9fa5]+$")
	    public String name;


	    public String email;

	   
	    @NotNull(message = "请登录用户")
	    public Long accountId;

	   
		 @NotNull(message="1寸照片不能为空")
			
			public String inchPicture;
		    
			
			 @NotNull(message="1寸照片不能为空id")
		    
		    public String inchPictureId;
		 
		
		
		/**
		 * Only non-null is checked, so the 0 and 1 meaning is not enforced.
		 */
		@NotNull(message="填写状态(0开启,1冻结)")
		public Integer state;
		
		
		public String urgentContactPhone;
}
